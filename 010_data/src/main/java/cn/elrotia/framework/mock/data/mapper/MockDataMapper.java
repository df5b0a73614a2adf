/*
 * Reads the current schema's base tables and their columns from information_schema, and inserts
 * one row into a named table. The column query keeps ordinal order, so callers see columns as
 * declared. The insert builds its column list and its value list from the same map, so each name
 * lines up with its value.
 */
package cn.elrotia.framework.mock.data.mapper;

import cn.elrotia.framework.mock.data.model.MysqlTable;
import cn.elrotia.framework.mock.data.model.MysqlTableColumn;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * 当前库的表结构与模拟数据的写入
 */
@Mapper
public interface MockDataMapper {

    /**
     * Only BASE TABLE rows of the connection's own schema (DATABASE()) are listed, so views are
     * left out. The aliases map onto MysqlTable's fields.
     */
    @Select("SELECT table_name AS tableName, table_comment AS tableComment FROM information_schema.tables"
            + " WHERE table_schema = DATABASE() AND table_type = 'BASE TABLE' ORDER BY table_name")
    List<MysqlTable> listTable();

    @Select("SELECT column_name AS columnName, data_type AS dataType, column_type AS columnType,"
            + " character_maximum_length AS characterMaximumLength, numeric_precision AS numericPrecision,"
            + " numeric_scale AS numericScale, extra, column_comment AS columnComment FROM information_schema.columns"
            + " WHERE table_schema = DATABASE() AND table_name = #{tableName} ORDER BY ordinal_position")
    List<MysqlTableColumn> listTableColumn(@Param("tableName") String tableName);

    /**
     * 写入一行, 表名与列名须取自 information_schema, 值作为参数
     */
    @Insert("<script>INSERT INTO `${tableName}` (<foreach collection='row' index='column' separator=','>`${column}`</foreach>)"
            + " VALUES (<foreach collection='row' item='value' separator=','>#{value}</foreach>)</script>")
    int insert(@Param("tableName") String tableName, @Param("row") Map<String, Object> row);
}
