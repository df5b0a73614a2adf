package cn.elrotia.framework.cache.core.key;

/**
 * Hash 缓存键: 键模板之外还有 hashkey 模板
 */
public interface ICacheHashKey extends ICacheKey {

    /**
     * hashkey 模板
     */
    String getHashKey();
}
