/*
 * Exercises the guard annotations end to end: the distributed lock by calling the controller bean
 * directly, and rate limiting and repeat submission over HTTP. Random 10.x.x.x addresses in
 * X-Forwarded-For give each test its own caller, so counts left in shared stores by earlier runs
 * do not interfere. The call helper skips the header when the value is null, which the token test
 * uses to send no token.
 */
package cn.elrotia.framework.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cn.elrotia.framework.example.controller.LockController;
import cn.elrotia.framework.lock.exception.UnLockException;
import cn.elrotia.framework.lock.manager.ILockManager;
import cn.elrotia.framework.lock.model.ILock;
import cn.elrotia.framework.tool.core.exception.BizException;

import com.alibaba.fastjson2.JSON;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class GuardExampleTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private LockController lockController;

    @Autowired
    private ILockManager lockManager;

    /**
     * Draws three random octets under 10, giving 256^3 = 16,777,216 addresses, so a clash between
     * runs is unlikely.
     */
    private static String randomIp() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        return "10." + random.nextInt(256) + "." + random.nextInt(256) + "." + random.nextInt(256);
    }

    private ResponseEntity<String> call(HttpMethod method, String url, String header, String value) {
        HttpHeaders headers = new HttpHeaders();
        if (value != null) {
            headers.set(header, value);
        }
        return rest.exchange(url, method, new HttpEntity<>(headers), String.class);
    }

    @Test
    void distributedLockRefusesSecondCallerWhileHeld() throws Exception {
        // The holder takes the lock on a pool thread and keeps it for 1500 ms.
        CompletableFuture<?> holder = CompletableFuture.runAsync(() -> {
            try {
                lockController.hold(1500);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        // Polls every 20 ms until the holder really owns the lock; otherwise the second call could
        // win the race.
        while (!lockManager.getLock("example:lock:hold").isLocked()) {
            Thread.sleep(20);
        }
        // The second caller waits at most the annotation's 100 ms, far less than the remaining
        // hold, and gets the configured code and message.
        BizException refused = assertThrows(BizException.class, () -> lockController.hold(0));
        assertThat(refused.getCode()).isEqualTo(4230);
        assertThat(refused.getMessage()).isEqualTo("锁被占用, 请稍后再试");
        // Waiting for the holder frees the lock, so the next call succeeds.
        holder.get();
        assertThat(lockController.hold(0).getData()).isEqualTo("done");

        ILock lock = lockManager.getLock("example:test:lock:" + UUID.randomUUID());
        lock.lock();
        try {
            // Unlocking from a thread other than the owner fails with UnLockException, which the
            // future wraps in ExecutionException.
            ExecutionException e = assertThrows(ExecutionException.class, () -> CompletableFuture.runAsync(lock::unlock).get());
            assertThat(e.getCause()).isInstanceOf(UnLockException.class);
        } finally {
            lock.unlock();
        }
    }

    @Test
    void rateLimitCountsPerIpAndBlacklists() throws Exception {
        String ip = randomIp();
        for (int i = 0; i < 3; i++) {
            assertThat(call(HttpMethod.GET, "/security/rate-limit", "X-Forwarded-For", ip).getStatusCodeValue()).isEqualTo(200);
        }
        ResponseEntity<String> limited = call(HttpMethod.GET, "/security/rate-limit", "X-Forwarded-For", ip);
        // The fourth call within the 2-second window exceeds the count of 3 and is refused with
        // status 500 and a remaining-seconds message.
        assertThat(limited.getStatusCodeValue()).isEqualTo(500);
        assertThat(JSON.parseObject(limited.getBody()).getString("message")).matches("访问过于频繁, 剩余 \\d+秒");
        // A different IP still passes, which shows the count is kept per IP.
        assertThat(call(HttpMethod.GET, "/security/rate-limit", "X-Forwarded-For", randomIp()).getStatusCodeValue()).isEqualTo(200);

        // the 2 s window is over, the 10 s blacklist is not
        Thread.sleep(2100);
        assertThat(call(HttpMethod.GET, "/security/rate-limit", "X-Forwarded-For", ip).getBody()).contains("访问过于频繁");
    }

    @Test
    void repeatSubmitByIpAndByToken() {
        String ip = randomIp();
        assertThat(call(HttpMethod.POST, "/security/submit-ip", "X-Forwarded-For", ip).getStatusCodeValue()).isEqualTo(200);
        // A second POST from the same IP inside the lock time is refused.
        assertThat(call(HttpMethod.POST, "/security/submit-ip", "X-Forwarded-For", ip).getBody()).contains("请勿重复提交");

        String token = JSON.parseObject(rest.getForObject("/security/token", String.class)).getString("data");
        assertThat(call(HttpMethod.POST, "/security/submit-token", "request-token", token).getStatusCodeValue()).isEqualTo(200);
        assertThat(call(HttpMethod.POST, "/security/submit-token", "request-token", token).getBody()).contains("请勿重复提交");
        // With no request-token header, the submit fails as an invalid token.
        assertThat(call(HttpMethod.POST, "/security/submit-token", "request-token", null).getBody()).contains("非法防重令牌");
    }
}
