/*
 * Lock contract: status check, timed attempt, blocking acquire, release.
 */
package cn.elrotia.framework.lock.model;

import java.util.concurrent.TimeUnit;

public interface ILock {

    boolean isLocked();

    boolean tryLock(long waitTime, TimeUnit unit);

    void lock();

    void unlock();

}
