/*
 * Records and checks consumed message IDs in the cache so repeat deliveries can be detected: a key
 * exists once markConsumed has stored "1" under it. Overloads take a custom key instead of
 * REPEAT_CONSUME.
 */
package cn.elrotia.framework.mq.base.manager;

import cn.elrotia.framework.cache.core.key.ICacheKey;
import cn.elrotia.framework.cache.core.service.CacheService;
import cn.elrotia.framework.mq.base.enums.MqCacheKey;

import javax.annotation.Resource;

public class MqManager {
    @Resource
    private CacheService cacheService;

    public boolean isConsumed(String msgId) {
        String key = MqCacheKey.REPEAT_CONSUME.formatKey(msgId);
        // Only presence matters; any stored value counts as consumed.
        return cacheService.opsForValue().get(key) != null;
    }

    public void markConsumed(String msgId) {
        cacheService.opsForValue().setEx("1", MqCacheKey.REPEAT_CONSUME, msgId);
    }

    public boolean isConsumed(String msgId, ICacheKey cacheKey) {
        String key = cacheKey.formatKey(msgId);
        return cacheService.opsForValue().get(key) != null;
    }

    public void markConsumed(String msgId, ICacheKey cacheKey) {
        cacheService.opsForValue().setEx("1", cacheKey, msgId);
    }
}
