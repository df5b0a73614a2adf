/*
 * Wraps a StringRedisTemplate and hands out ValueOperations views that read plain string values,
 * and write them under keys filled from ICacheKey templates with that key's expiry.
 */
package cn.elrotia.framework.cache.core.service;

import cn.elrotia.framework.cache.core.key.ICacheKey;

import lombok.RequiredArgsConstructor;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * 基于 Redis 的缓存服务
 */
@RequiredArgsConstructor
public class CacheService {

    private final StringRedisTemplate redisTemplate;

    /**
     * Each call returns a new inner instance that shares this service's template.
     */
    public ValueOperations opsForValue() {
        return new ValueOperations();
    }

    /**
     * 字符串值的读写
     */
    public class ValueOperations {

        public String get(String key) {
            return redisTemplate.opsForValue().get(key);
        }

        /**
         * 以 args 填充 cacheKey 的模板作为键, 按 cacheKey 的失效时间保存 value
         */
        public void setEx(String value, ICacheKey cacheKey, Object... args) {
            redisTemplate.opsForValue().set(cacheKey.formatKey(args), value, cacheKey.getExpire(), cacheKey.getUnit());
        }
    }
}
