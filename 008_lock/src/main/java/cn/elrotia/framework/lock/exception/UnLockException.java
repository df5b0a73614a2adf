/*
 * Unlock failure because the lock was not held, carrying a message.
 */
package cn.elrotia.framework.lock.exception;

import cn.elrotia.framework.tool.core.exception.BaseException;

/**
 * 分布式锁在解锁阶段未获取到锁而造成的异常
 */
public class UnLockException extends BaseException {

    public UnLockException(String message) {
        super(message);
    }
}
