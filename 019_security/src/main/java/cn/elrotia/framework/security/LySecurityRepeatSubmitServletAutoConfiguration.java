/*
 * Switches on repeat-submit protection by importing the aspect and its manager and binding
 * RepeatSubmitProperties; the class declares no beans of its own and, once built, only logs its
 * class name.
 */
package cn.elrotia.framework.security;

import cn.elrotia.framework.security.submit.RepeatSubmitAspect;
import cn.elrotia.framework.security.submit.RepeatSubmitManager;
import cn.elrotia.framework.security.submit.RepeatSubmitProperties;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Import;

@AutoConfiguration
@Import({RepeatSubmitAspect.class, RepeatSubmitManager.class})
@EnableConfigurationProperties(RepeatSubmitProperties.class)
@ConditionalOnProperty(prefix = "lingyang-framework.security.repeat-submit", name = "enabled", havingValue = "true", matchIfMissing = false)
@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
public class LySecurityRepeatSubmitServletAutoConfiguration {

    private static final Logger log = LoggerFactory.getLogger(LySecurityRepeatSubmitServletAutoConfiguration.class);

    @PostConstruct
    public void init() {
        // This log line shows at startup that every condition on the class held.
        log.info("init {}", this.getClass().getName());
    }

}
