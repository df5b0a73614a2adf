/*
 * Registers a KafkaConfig bean definition, named with its fully qualified class name, when the
 * importing class carries EnableKafka with value true. When the annotation is absent or its value
 * is false, the registry is left untouched.
 */
package cn.elrotia.framework.kafka.enable;

import cn.elrotia.framework.kafka.config.KafkaConfig;

import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.annotation.ImportBeanDefinitionRegistrar;
import org.springframework.core.annotation.AnnotationAttributes;
import org.springframework.core.type.AnnotationMetadata;

/**
 * {@link EnableKafka} 的 value 为 true 时注册 {@link KafkaConfig}
 */
public class EnableKafkaRegistrar implements ImportBeanDefinitionRegistrar {

    @Override
    public void registerBeanDefinitions(AnnotationMetadata metadata, BeanDefinitionRegistry registry) {
        // getAnnotationAttributes gives null when the annotation is absent, and fromMap passes
        // that null through. The null check on the next line relies on this.
        AnnotationAttributes attributes = AnnotationAttributes.fromMap(
                metadata.getAnnotationAttributes(EnableKafka.class.getName()));
        if (attributes != null && attributes.getBoolean("value")) {
            registry.registerBeanDefinition(KafkaConfig.class.getName(), new RootBeanDefinition(KafkaConfig.class));
        }
    }
}
