package cn.elrotia.framework.security.ratelimit;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 限流注解
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RateLimit {

    /**
     * 限流 key
     */
    String key() default "rate_limit";

    /**
     * 限流时间, 单位秒
     * 默认 60
     */
    int time() default 60;

    /**
     * 限流次数
     * 默认 100
     */
    int count() default 100;

    /**
     * 限流的类型(DEFAULT/IP)
     * 默认 DEFAULT
     */
    LimitTypeEnum limitType() default LimitTypeEnum.DEFAULT;

    /**
     * 提示
     */
    String msg() default "访问过于频繁, 剩余 ${remainingTime}";

}
