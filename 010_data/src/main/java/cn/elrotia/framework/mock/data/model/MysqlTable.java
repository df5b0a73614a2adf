/*
 * Holds one table's name and comment as read by the table listing query.
 */
package cn.elrotia.framework.mock.data.model;

import lombok.Data;

/**
 * information_schema.tables 中的一张表
 */
@Data
public class MysqlTable {

    private String tableName;

    private String tableComment;
}
