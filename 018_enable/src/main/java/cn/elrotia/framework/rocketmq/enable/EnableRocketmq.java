/*
 * Marking a class with this annotation makes Spring import EnableRocketmqRegistrar, and it carries
 * a boolean flag that defaults to true.
 */
package cn.elrotia.framework.rocketmq.enable;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * Runtime retention keeps the annotation and its flag readable by reflection while Spring handles
 * the import.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@Import({EnableRocketmqRegistrar.class})
public @interface EnableRocketmq {
    /**
     * 是否启动 rocketmq
     */
    boolean value() default true;
}
