/*
 * Cache key enum whose one constant records consumed message IDs, with key pattern and expiry
 * exposed by Lombok getters.
 */
package cn.elrotia.framework.mq.base.enums;

import cn.elrotia.framework.cache.core.key.ICacheKey;

import lombok.Getter;

import java.util.concurrent.TimeUnit;

@Getter
public enum MqCacheKey implements ICacheKey {

    /**
     * 重复消息的key
     */
    REPEAT_CONSUME("mq:repeat:consume::%s", 60 * 60, TimeUnit.MINUTES),


    ;

    /**
     * KEY 前缀
     */
    private final String key;
    /**
     * 缓存失效时间
     */
    private final int expire;
    /**
     * 过期时间单位
     */
    private final TimeUnit unit;

    MqCacheKey(String key, int expire, TimeUnit unit) {
        this.key = key;
        this.expire = expire;
        this.unit = unit;
    }

}
