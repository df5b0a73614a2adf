package cn.elrotia.framework.mybatis.mate.annotations;

import cn.elrotia.framework.mybatis.mate.enums.SqlConditionTypeEnum;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <b>说明:</b><br>
 * <pre>
 *      实体类 添加校验
 * </pre>
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface FieldUniqueConfig {

    /**
     * 表主键属性
     */
    String tableId() default "id";

    /**
     * 实体类 表主键属性
     */
    String entityId() default "id";

    /**
     * 组合字段的sql语句条件 AND 还是 OR
     */
    SqlConditionTypeEnum sqlCondition() default SqlConditionTypeEnum.OR;
}
