/*
 * Contract for obtaining a lock object by key string.
 */
package cn.elrotia.framework.lock.manager;

import cn.elrotia.framework.lock.model.ILock;

public interface ILockManager {

    ILock getLock(String lockKey);
}
