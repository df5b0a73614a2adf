/*
 * Builds one row as a column-ordered map from column name to value. Each non-auto-increment column
 * takes, in order of preference, the table generator's function, then the first name rule that
 * fits a char or text column, and otherwise MockHelper's type-based value.
 */
package cn.elrotia.framework.mock.data.manager.impl;

import cn.elrotia.framework.mock.data.generator.MockDataGenerator;
import cn.elrotia.framework.mock.data.generator.MockDataRule;
import cn.elrotia.framework.mock.data.generator.MockHelper;
import cn.elrotia.framework.mock.data.manager.GenMockDataManager;
import cn.elrotia.framework.mock.data.model.MysqlTableColumn;
import cn.elrotia.framework.tool.core.StringUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 生成 mysql 表的一行: 各列先取表生成器的值, 其次是匹配列名的规则, 否则按类型与长度生成; 自增列不生成
 */
@Component
public class GenMysqlDataManagerImpl implements GenMockDataManager {

    @Resource
    private MockDataRule mockDataRule;

    @Resource
    private MockHelper mockHelper;

    @Override
    public Map<String, Object> create(MockDataGenerator mockDataGenerator, List<MysqlTableColumn> columnList) {
        Map<String, Function<MysqlTableColumn, Object>> data = mockDataGenerator.data();
        Map<String, Object> row = new LinkedHashMap<>();
        for (MysqlTableColumn column : columnList) {
            // Auto-increment columns are left out of the row, so the database assigns their values
            // when the row is inserted.
            if (!StringUtils.containsIgnoreCase(column.getExtra(), "auto_increment")) {
                // The lookup is an exact, case-sensitive match on the column name. The
                // LinkedHashMap keeps the columns in the order they were given.
                row.put(column.getColumnName(), data.getOrDefault(column.getColumnName(), this::mockValue).apply(column));
            }
        }
        return row;
    }

    private Object mockValue(MysqlTableColumn column) {
        String dataType = column.getDataType().toLowerCase();
        // Only types ending in char or text, such as varchar or mediumtext, consult the name
        // rules. An int column named phone_count goes straight to MockHelper.
        if (dataType.endsWith("char") || dataType.endsWith("text")) {
            String columnName = column.getColumnName().toLowerCase();
            // ruleData builds a new map of suppliers for every column that gets here.
            for (Map.Entry<Supplier<String>, String[]> rule : mockDataRule.ruleData().entrySet()) {
                if (Arrays.stream(rule.getValue()).anyMatch(columnName::contains)) {
                    // The rule's value is cut to the column's maximum length. A 20-character email
                    // in a varchar(10) keeps its first 10 characters.
                    return StringUtils.left(rule.getKey().get(), column.getCharacterMaximumLength().intValue());
                }
            }
        }
        return mockHelper.mock(column);
    }
}
