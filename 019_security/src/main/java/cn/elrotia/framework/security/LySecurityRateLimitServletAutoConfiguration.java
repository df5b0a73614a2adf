/*
 * Turns on rate limiting in servlet web applications only: it imports the aspect and its manager
 * as beans and binds RateLimitProperties. Nothing is set up in reactive or non-web applications.
 */
package cn.elrotia.framework.security;

import cn.elrotia.framework.security.ratelimit.RateLimitAspect;
import cn.elrotia.framework.security.ratelimit.RateLimitManager;
import cn.elrotia.framework.security.ratelimit.RateLimitProperties;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Import;

/**
 * 限流: 处理 {@link cn.elrotia.framework.security.ratelimit.RateLimit}, 计数与黑名单存于 redis
 */
@AutoConfiguration
@Import({RateLimitAspect.class, RateLimitManager.class})
@EnableConfigurationProperties(RateLimitProperties.class)
@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
public class LySecurityRateLimitServletAutoConfiguration {

    // Used only to log once at startup, so the log shows whether this auto-configuration was
    // applied.
    private static final Logger log = LoggerFactory.getLogger(LySecurityRateLimitServletAutoConfiguration.class);

    @PostConstruct
    public void init() {
        log.info("init {}", this.getClass().getName());
    }

}
