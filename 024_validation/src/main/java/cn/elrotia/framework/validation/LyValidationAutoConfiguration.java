/*
 * Sets up validation only in servlet web applications: it imports ValidationConfig, binds
 * ValidatorProperties, and logs its own class name once the bean is built.
 */
package cn.elrotia.framework.validation;

import cn.elrotia.framework.core.config.ValidatorProperties;
import cn.elrotia.framework.validation.config.ValidationConfig;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Import;

/**
 * When the servlet condition fails, none of this class's annotations take effect, so
 * ValidationConfig is not imported and ValidatorProperties is not bound.
 */
@AutoConfiguration
@Import({ValidationConfig.class})
@EnableConfigurationProperties(ValidatorProperties.class)
@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
public class LyValidationAutoConfiguration {
    
    private static final Logger log = LoggerFactory.getLogger(LyValidationAutoConfiguration.class);
    
    // Runs once after construction and only writes a log line, which shows that this configuration
    // was activated.
    @PostConstruct
    public void init() {
        log.info("init {}", this.getClass().getName());
    }
}
