/*
 * Runtime-retained marker for fields and methods that names a masking strategy from StrategyType;
 * value() and strategy() both default to DEFAULT.
 */
package cn.elrotia.framework.data.mate.annotations;

import cn.elrotia.framework.data.mate.fieldsensitive.enums.StrategyType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段脱敏注解
 * @see StrategyType
 */
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface FieldSensitive {

    /**
     * 脱敏策略枚举
     *
     * 未明确，默认使用 default 类型策略
     *
     * @see StrategyType
     */
    StrategyType value() default StrategyType.DEFAULT;

    // Gives the strategy a second way, with the same DEFAULT fallback as value().
    StrategyType strategy() default StrategyType.DEFAULT;

}
