/*
 * Demonstrates the distributed-lock annotation: one GET endpoint sleeps while it holds the lock
 * under a fixed key. A second caller during that time is refused with code 4230.
 */
package cn.elrotia.framework.example.controller;

import cn.elrotia.framework.core.response.Resp;
import cn.elrotia.framework.lock.annotation.DistributedLock;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 分布式锁的示例接口
 */
@RestController
@RequestMapping("/lock")
public class LockController {

    /**
     * 持锁 holdMillis 毫秒; 锁被占用时等待 100 毫秒后失败
     */
    @GetMapping("/hold")
    @DistributedLock(lockKey = "example:lock:hold", waitTime = 100, lockFailCode = 4230, lockFailMessage = "锁被占用, 请稍后再试")
    public Resp<String> hold(@RequestParam(defaultValue = "0") long holdMillis) throws InterruptedException {
        // The default holdMillis of 0 releases the lock almost at once, while a negative value
        // makes Thread.sleep throw IllegalArgumentException.
        Thread.sleep(holdMillis);
        return Resp.ok("done");
    }
}
