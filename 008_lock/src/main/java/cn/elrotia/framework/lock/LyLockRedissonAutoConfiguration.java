/*
 * Registers a RedissonManager as the lock manager when Redisson is on the classpath, and imports
 * the aspect that handles DistributedLock.
 */
package cn.elrotia.framework.lock;

import cn.elrotia.framework.lock.aspect.DistributedLockAspect;
import cn.elrotia.framework.lock.manager.RedissonManager;

import javax.annotation.Resource;

import org.redisson.Redisson;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;

/**
 * {@link AutoConfiguration} for lock utils.
 */
@AutoConfiguration
@ConditionalOnClass(Redisson.class)
@Import(DistributedLockAspect.class)
public class LyLockRedissonAutoConfiguration {

    /**
     * Resolved by the field name redisson, then by type, so the context must already hold a
     * Redisson bean.
     */
    @Resource
    private Redisson redisson;

    /**
     * The name matches DistributedLock's default beanName, and this is skipped when an application
     * defines its own RedissonManager.
     */
    @Bean(name = "redissonService")
    @ConditionalOnMissingBean(RedissonManager.class)
    public RedissonManager redissonService() {
        return new RedissonManager(redisson);
    }
}
