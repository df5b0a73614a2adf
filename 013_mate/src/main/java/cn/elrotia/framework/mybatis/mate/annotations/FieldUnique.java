/*
 * Field annotation, kept at runtime so reflection can read it, that marks an entity property for a
 * duplicate-value check and sets the column, skip condition, message and header key.
 */
package cn.elrotia.framework.mybatis.mate.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <b>说明:</b><br>
 * <pre>
 *      用来校验 字段 重复
 * </pre>
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface FieldUnique {
    /**
     * 需要校验的字段 <br/>
     * 1. 为空,默认是用字段作为field <br/>
     * 2. 不为空,则field取该值 <br/>
     */
    String field() default "";

    /**
     * 编辑时，字段值没有发生变化，则跳过validator
     */
    Condition condition() default Condition.NONE;

    String message() default "数据重复";

    /**
     * 出错后存储到头部的KEY
     */
    String value() default "";

    /**
     * 与value等价，操作value这个字段，或者这个创建一个header属性到返回值里面去
     */
    String headerKey() default "";

    // NONE is the default of condition(), so a field that leaves condition unset gets NONE.
    enum Condition {
        EQ, NE, NONE
    }
}
