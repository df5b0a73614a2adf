/*
 * Marks a method to run under a distributed lock, naming the lock manager bean, the key, the wait
 * and the failure response.
 */
package cn.elrotia.framework.lock.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

/**
 * Runtime retention lets the imported aspect read these attributes, and by default it waits 500
 * milliseconds.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DistributedLock {

    /**
     * 锁管理器的 bean 名称
     */
    String beanName() default "redissonService";

    /**
     * 获取锁失败信息
     */
    String lockFailMessage() default "服务繁忙, 请稍后再试!!!";

    /**
     * 获取锁失败code
     */
    int lockFailCode() default 400;

    /**
     * 锁key
     */
    String lockKey() default "defaultLock";

    /**
     * 等待获取锁的时间
     */
    long waitTime() default 500;
    /**
     * 等待时间的单位
     */
    TimeUnit unit() default TimeUnit.MILLISECONDS;

}
