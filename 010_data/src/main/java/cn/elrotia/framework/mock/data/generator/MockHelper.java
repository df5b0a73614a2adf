/*
 * Produces one random value for a MySQL column from its data type, column type, precision, scale
 * and maximum length. Numbers are bounded, dates and times are the current moment, enum and set
 * values are chosen from their declared literals, and any other type becomes a random string of
 * limited length.
 */
package cn.elrotia.framework.mock.data.generator;

import cn.elrotia.framework.mock.data.model.MysqlTableColumn;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.ReUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

import org.springframework.stereotype.Component;

/**
 * 按列的类型与长度生成随机值
 */
@Component
public class MockHelper {

    public Object mock(MysqlTableColumn column) {
        switch (column.getDataType().toLowerCase()) {
            case "tinyint":
                // tinyint(1) is treated as a flag and gets 0 or 1. Any other tinyint gets 0 to 99,
                // since randomInt's bound is exclusive.
                return column.getColumnType().startsWith("tinyint(1)") ? RandomUtil.randomInt(2) : RandomUtil.randomInt(100);
            case "smallint":
                return RandomUtil.randomInt(10000);
            case "mediumint":
            case "int":
            case "integer":
            case "bigint":
                // All of these share the range 0 to 999999, which stays inside every one of these
                // types, even a signed mediumint.
                return RandomUtil.randomInt(1000000);
            case "decimal":
            case "float":
            case "double":
                // A missing scale defaults to 2 places. At most 6 integer digits are used, and the
                // same 6 applies when precision is missing.
                int scale = column.getNumericScale() == null ? 2 : column.getNumericScale().intValue();
                long digits = column.getNumericPrecision() == null ? 6 : Math.min(column.getNumericPrecision() - scale, 6);
                // For decimal(10,2), digits is min(8, 6) = 6, so the value is below 1000000 and
                // truncated to 2 places, for example 123456.789 becomes 123456.78. For
                // decimal(5,2), digits is 3 and the value stays below 1000.
                return BigDecimal.valueOf(RandomUtil.randomDouble(Math.pow(10, digits))).setScale(scale, RoundingMode.DOWN);
            case "bit":
                return RandomUtil.randomBoolean();
            case "date":
                return LocalDate.now();
            case "datetime":
            case "timestamp":
                return LocalDateTime.now();
            case "time":
                return LocalTime.now();
            case "year":
                return LocalDate.now().getYear();
            case "enum":
            case "set":
                // Group 1 of the pattern captures each quoted literal, so enum('a','b') gives [a,
                // b], and one of them is picked at random.
                return RandomUtil.randomEle(ReUtil.findAll("'([^']*)'", column.getColumnType(), 1));
            case "json":
                return "{}";
            default:
                // Character lengths are capped at 16 and default to 8 when missing. varchar(255)
                // gets 16 characters and char(4) gets 4.
                long length = column.getCharacterMaximumLength() == null ? 8 : Math.min(column.getCharacterMaximumLength(), 16);
                return RandomUtil.randomString((int) length);
        }
    }
}
