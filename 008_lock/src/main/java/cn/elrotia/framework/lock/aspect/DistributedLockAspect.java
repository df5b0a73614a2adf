/*
 * Wraps each method annotated with DistributedLock. It looks up the named lock manager bean, tries
 * to take the lock on the given key within the wait time, runs the method and then releases the
 * lock. If the lock cannot be taken, the method never runs and the caller gets a BizException
 * built from the annotation's code and message.
 */
package cn.elrotia.framework.lock.aspect;

import cn.elrotia.framework.lock.annotation.DistributedLock;
import cn.elrotia.framework.lock.manager.ILockManager;
import cn.elrotia.framework.lock.model.ILock;
import cn.elrotia.framework.tool.core.exception.BizException;

import javax.annotation.Resource;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.beans.factory.BeanFactory;

/**
 * 处理 {@link DistributedLock}: 方法执行前加锁, 执行后解锁
 */
@Aspect
public class DistributedLockAspect {

    @Resource
    private BeanFactory beanFactory;

    @Around("@annotation(distributedLock)")
    public Object around(ProceedingJoinPoint point, DistributedLock distributedLock) throws Throwable {
        // The manager is looked up on every call by the bean name in the annotation, so different
        // methods can use different lock backends.
        ILockManager lockManager = beanFactory.getBean(distributedLock.beanName(), ILockManager.class);
        ILock lock = lockManager.getLock(distributedLock.lockKey());
        // A false result also covers an interrupted wait, as RedissonManager's tryLock shows.
        // Throwing before the try block means no unlock is attempted for a lock that was never
        // taken.
        if (!lock.tryLock(distributedLock.waitTime(), distributedLock.unit())) {
            throw new BizException(distributedLock.lockFailCode(), distributedLock.lockFailMessage());
        }
        // The unlock sits in finally, so the lock is released even when the method throws. Its
        // result or exception still reaches the caller.
        try {
            return point.proceed();
        } finally {
            lock.unlock();
        }
    }
}
