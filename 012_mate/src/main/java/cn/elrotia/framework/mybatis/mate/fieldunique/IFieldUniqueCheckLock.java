package cn.elrotia.framework.mybatis.mate.fieldunique;

public interface IFieldUniqueCheckLock {

    /**
     * 唯一字段检测加锁
     * @param lockKey 锁的key
     * @return 加锁是否成功
     * @throws Exception 加锁异常
     */
    boolean lock(String lockKey) throws Exception;

    /**
     * 唯一字段检测解锁
     * @param lockKey 加锁的key
     */
    void unlock(String lockKey);
}
