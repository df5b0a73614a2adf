/*
 * Shared constant holding the bean name of a custom container factory.
 */
package cn.elrotia.framework.rabbitmq;

public interface RabbitMqCons {

    String BEAN_CUSTOM_CONTAINER_FACTORY = "customContainerFactory";

}
