/*
 * Validates EnumValue. It caches the enum's constants once in initialize, then accepts null or any
 * value a constant reports as its code. When ValidatorProperties asks for it, the failure message
 * gets the allowed codes and descriptions appended.
 */
package cn.elrotia.framework.validation;

import cn.elrotia.framework.core.config.ValidatorProperties;

import java.util.Arrays;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * {@link EnumValue} 的校验器. addEnumValue 为 true 时, 错误信息后附上可选的代号与描述
 */
public class EnumValueValidator implements ConstraintValidator<EnumValue, Object> {

    @Resource
    private ValidatorProperties validatorProperties;

    private EnumValidate<Object>[] constants;

    @Override
    @SuppressWarnings("unchecked")
    public void initialize(EnumValue annotation) {
        // Cached per annotation use, so isValid does not reflect again on each call.
        constants = (EnumValidate<Object>[]) annotation.value().getEnumConstants();
    }

    @Override
    public boolean isValid(Object value, ConstraintValidatorContext context) {
        // A constant whose isExistCode returns null counts as no match.
        if (value == null || Arrays.stream(constants).anyMatch(e -> Boolean.TRUE.equals(e.isExistCode(value)))) {
            return true;
        }
        // Injection may not happen if the validator is built outside Spring, in which case the
        // default message is kept.
        if (validatorProperties != null && Boolean.TRUE.equals(validatorProperties.getIsAddEnumValue())) {
            // Example: codes 1:a and 2:b give "不在可选范围内 [1:a, 2:b]".
            String allowed = Arrays.stream(constants).map(e -> e.getCode() + ":" + e.getDesc()).collect(Collectors.joining(", "));
            context.disableDefaultConstraintViolation();
            context.buildConstraintViolationWithTemplate(context.getDefaultConstraintMessageTemplate() + " [" + allowed + "]")
                    .addConstraintViolation();
        }
        return false;
    }
}
