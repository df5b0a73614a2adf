/*
 * Registers a Redis-backed CacheService and an MqManager, each only when the application defines
 * none of its own, and binds MqProperties. Ordering after RedisAutoConfiguration lets the
 * StringRedisTemplate created there be injected here.
 */
package cn.elrotia.framework.mq.base;

import cn.elrotia.framework.cache.core.service.CacheService;
import cn.elrotia.framework.mq.base.config.MqProperties;
import cn.elrotia.framework.mq.base.manager.MqManager;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * {@link AutoConfiguration} for mq base: 缓存服务与消息消费记录
 */
@AutoConfiguration(after = RedisAutoConfiguration.class)
@EnableConfigurationProperties(MqProperties.class)
public class LyMqBaseAutoConfiguration {

    /**
     * Needs a StringRedisTemplate bean in the context; without one, creating this bean fails.
     */
    @Bean
    @ConditionalOnMissingBean
    public CacheService cacheService(StringRedisTemplate stringRedisTemplate) {
        return new CacheService(stringRedisTemplate);
    }

    @Bean
    @ConditionalOnMissingBean
    public MqManager mqManager() {
        return new MqManager();
    }
}
