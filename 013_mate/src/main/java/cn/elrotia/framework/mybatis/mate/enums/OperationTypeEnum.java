package cn.elrotia.framework.mybatis.mate.enums;

/**
 * <b>说明:</b><br>
 * <pre>
 * 操作类型
 * </pre>
 */
public enum OperationTypeEnum {
    /**
     * FieldUniqueCheck.type() has no default, so each annotated method must pick one.
     */
    UPDATE, SAVE
}
