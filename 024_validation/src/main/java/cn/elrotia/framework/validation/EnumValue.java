/*
 * Constraint for fields and parameters: the value must match a code of the named enum, and the
 * validator checks it.
 */
package cn.elrotia.framework.validation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * 校验值是否为枚举的代号之一, 枚举须实现 {@link EnumValidate}
 */
@Documented
@Constraint(validatedBy = EnumValueValidator.class)
@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface EnumValue {

    /**
     * 实现了 {@link EnumValidate} 的枚举
     */
    Class<? extends EnumValidate<?>> value();

    // Default message, which the validator can extend with the allowed codes.
    String message() default "不在可选范围内";

    // The usual Bean Validation groups and payload attributes, empty by default.
    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
