package cn.elrotia.framework.mock.data.model;

import lombok.Data;

/**
 * information_schema.columns 中表的一列
 */
@Data
public class MysqlTableColumn {

    private String columnName;

    /**
     * 类型名, 如 varchar
     */
    private String dataType;

    /**
     * 完整类型, 如 varchar(10), tinyint(1), enum('a','b')
     */
    private String columnType;

    private Long characterMaximumLength;

    private Long numericPrecision;

    private Long numericScale;

    /**
     * 如 auto_increment
     */
    private String extra;

    private String columnComment;
}
