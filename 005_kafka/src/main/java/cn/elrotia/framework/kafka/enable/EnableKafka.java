/*
 * Defines a runtime annotation for types; placing it on a Spring configuration class imports
 * EnableKafkaRegistrar into that context.
 */
package cn.elrotia.framework.kafka.enable;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import(EnableKafkaRegistrar.class)
public @interface EnableKafka {

    /**
     * Defaults to true when the annotation is written without arguments.
     */
    boolean value() default true;

}
