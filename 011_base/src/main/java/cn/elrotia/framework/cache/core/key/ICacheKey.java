package cn.elrotia.framework.cache.core.key;

import java.util.concurrent.TimeUnit;

/**
 * 缓存键: 键模板 (String.format 格式) 及其失效时间
 */
public interface ICacheKey {

    /**
     * KEY 模板
     */
    String getKey();

    /**
     * 缓存失效时间
     */
    int getExpire();

    /**
     * 过期时间单位
     */
    TimeUnit getUnit();

    /**
     * 以参数填充键模板
     */
    default String formatKey(Object... args) {
        return String.format(getKey(), args);
    }
}
