/*
 * Adapts Redisson locks to the framework's ILockManager and ILock interfaces. getLock wraps a
 * Redisson RLock for the key in a private RedissonLock. That wrapper passes the calls through,
 * turns an interrupted wait into a false result, and refuses to unlock a lock the current thread
 * does not hold.
 */
package cn.elrotia.framework.lock.manager;

import cn.elrotia.framework.lock.exception.UnLockException;
import cn.elrotia.framework.lock.model.ILock;

import java.util.concurrent.TimeUnit;

import org.redisson.Redisson;
import org.redisson.api.RLock;

/**
 * 基于 Redisson 的锁管理器
 */
public class RedissonManager implements ILockManager {

    private final Redisson redisson;

    public RedissonManager(Redisson redisson) {
        this.redisson = redisson;
    }

    @Override
    public ILock getLock(String lockKey) {
        // Each call returns a new wrapper, but the same key always refers to the same Redis lock.
        return new RedissonLock(redisson.getLock(lockKey));
    }

    /**
     * Redisson 锁, 未设租期时由 Redisson 的看门狗续期直到解锁
     */
    private static class RedissonLock implements ILock {

        private final RLock lock;

        RedissonLock(RLock lock) {
            this.lock = lock;
        }

        @Override
        public boolean isLocked() {
            return lock.isLocked();
        }

        @Override
        public boolean tryLock(long waitTime, TimeUnit unit) {
            try {
                return lock.tryLock(waitTime, unit);
            } catch (InterruptedException e) {
                // The interrupt flag is restored so code further up can still see the
                // interruption. Returning false reports the lock as not taken.
                Thread.currentThread().interrupt();
                return false;
            }
        }

        @Override
        public void lock() {
            lock.lock();
        }

        /**
         * 当前线程未持有锁时抛出 {@link UnLockException}
         */
        @Override
        public void unlock() {
            // The ownership check runs before unlock, so a thread that does not own the lock gets
            // an UnLockException naming the lock, rather than whatever RLock.unlock itself
            // reports.
            if (!lock.isHeldByCurrentThread()) {
                throw new UnLockException("unlock failed, the lock is not held by the current thread: " + lock.getName());
            }
            lock.unlock();
        }
    }
}
