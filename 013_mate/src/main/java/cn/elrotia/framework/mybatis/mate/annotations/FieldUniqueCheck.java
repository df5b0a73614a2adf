package cn.elrotia.framework.mybatis.mate.annotations;

import cn.elrotia.framework.mybatis.mate.enums.OperationTypeEnum;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <b>说明:</b><br>
 * <pre>
 *  Controller 使用 插入校验
 * </pre>
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface FieldUniqueCheck {
    /**
     * 操作类型
     */
    OperationTypeEnum type();
}
