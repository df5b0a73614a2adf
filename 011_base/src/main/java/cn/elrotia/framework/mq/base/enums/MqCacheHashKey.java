/*
 * Enum describing the cache hash entry for failed messages: key name, hash-field pattern and
 * expiry, exposed by Lombok getters.
 */
package cn.elrotia.framework.mq.base.enums;

import cn.elrotia.framework.cache.core.key.ICacheHashKey;

import lombok.Getter;

import java.util.concurrent.TimeUnit;

@Getter
public enum MqCacheHashKey implements ICacheHashKey {

    /**
     * Expiry is 60 * 60 = 3600 minutes, i.e. 60 hours; the %s field pattern takes one value.
     */
    FAIL_MESSAGE("mq::fail_message", "%s", 60 * 60, TimeUnit.MINUTES);



    /**
     * KEY 前缀
     */
    private final String key;
    /**
     * hashkey 前缀
     */
    private final String hashKey;
    /**
     * 缓存失效时间
     */
    private final int expire;
    /**
     * 过期时间单位
     */
    private final TimeUnit unit;

    MqCacheHashKey(String key, String hashKey, int expire, TimeUnit unit) {
        this.key = key;
        this.hashKey = hashKey;
        this.expire = expire;
        this.unit = unit;
    }

}
