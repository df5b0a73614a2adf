package cn.elrotia.framework.validation.config;

import org.springframework.context.annotation.Configuration;

/**
 * 校验配置. {@link cn.elrotia.framework.validation.EnumValue} 的校验器由 Spring Boot 的校验器工厂创建,
 * 创建时注入 ValidatorProperties, 不需要另外的 bean
 */
@Configuration
public class ValidationConfig {
}
