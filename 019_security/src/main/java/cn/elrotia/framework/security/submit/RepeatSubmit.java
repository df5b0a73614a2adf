/*
 * Runtime method annotation read by the repeat-submit aspect, which picks IP or TOKEN checking
 * from it.
 */
package cn.elrotia.framework.security.submit;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 防重复提交注解
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RepeatSubmit {

    Type limitType() default Type.IP;

    /**
     * Seconds the IP-mode key lives; only the aspect's IP branch reads it.
     */
    long lockTime() default 5;

    /**
     * 防重提交 类型
     */
    enum Type {
        IP,
        TOKEN
    }
}
