package cn.elrotia.framework.mybatis.mate.enums;

/**
 * <b>说明:</b><br>
 * <pre>
 * 组合唯一字段在 sql 中的连接条件, 名称即 sql 关键字
 * </pre>
 */
public enum SqlConditionTypeEnum {
    AND, OR
}
