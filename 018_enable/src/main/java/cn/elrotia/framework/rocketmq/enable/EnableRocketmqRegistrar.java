/*
 * Registers RocketMQ's Spring configuration when the importing class carries EnableRocketmq with
 * value true, and registers nothing otherwise.
 */
package cn.elrotia.framework.rocketmq.enable;

import org.apache.rocketmq.spring.autoconfigure.RocketMQAutoConfiguration;
import org.springframework.beans.factory.support.BeanDefinitionReaderUtils;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.annotation.ImportBeanDefinitionRegistrar;
import org.springframework.core.annotation.AnnotationAttributes;
import org.springframework.core.type.AnnotationMetadata;

/**
 * {@link EnableRocketmq} 的 value 为 true 时注册 RocketMQ 的 Spring 配置 {@link RocketMQAutoConfiguration};
 * 以生成的名字注册, 不与同一配置作为自动配置时的名字冲突
 */
public class EnableRocketmqRegistrar implements ImportBeanDefinitionRegistrar {

    @Override
    public void registerBeanDefinitions(AnnotationMetadata metadata, BeanDefinitionRegistry registry) {
        // Reads the attributes of EnableRocketmq as declared on the class that imports this
        // registrar; fromMap gives null when that annotation is absent.
        AnnotationAttributes attributes = AnnotationAttributes.fromMap(
                metadata.getAnnotationAttributes(EnableRocketmq.class.getName()));
        // The null check keeps a missing annotation from failing startup; a bare EnableRocketmq
        // enables the configuration, as the test's Enabled class shows.
        if (attributes != null && attributes.getBoolean("value")) {
            BeanDefinitionReaderUtils.registerWithGeneratedName(new RootBeanDefinition(RocketMQAutoConfiguration.class), registry);
        }
    }
}
