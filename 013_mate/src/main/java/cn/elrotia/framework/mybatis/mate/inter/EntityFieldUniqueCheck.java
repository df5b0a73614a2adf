package cn.elrotia.framework.mybatis.mate.inter;

/**
 * <b>说明.</b><br>
 * <pre>
 * 字段重复校验
 * </pre>
 */
public interface EntityFieldUniqueCheck {
}
