/*
 * Spring import hook: when a configuration class imports it, Spring calls registerBeanDefinitions
 * with that class's annotation metadata and the bean registry.
 */
package cn.elrotia.framework.data.mate.fieldsensitive;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.annotation.ImportBeanDefinitionRegistrar;
import org.springframework.core.type.AnnotationMetadata;

/**
 * 字段脱敏扫描注册器
 *
 */
public class FieldSensitiveScanRegistrar implements ImportBeanDefinitionRegistrar {
    private static final Logger log = LoggerFactory.getLogger(FieldSensitiveScanRegistrar.class);

    /**
     * Public, static and mutable, so any code can add package names; it starts empty.
     */
    public static Set<String> SCAN_BASE_PACKAGES = new HashSet<>();

    @Override
    public void registerBeanDefinitions(AnnotationMetadata importingClassMetadata, BeanDefinitionRegistry registry) {
    }
}
