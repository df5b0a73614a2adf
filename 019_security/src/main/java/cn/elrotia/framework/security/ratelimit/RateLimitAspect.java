/*
 * Enforces RateLimit around each annotated method with a Redis counter per key. The key is made
 * from the annotation's key, the caller's IP when limited by IP, and the method's class and name.
 * The blacklist is consulted before counting; once the count passes the limit, the key is
 * blacklisted and the call is refused with a message giving the remaining time.
 */
package cn.elrotia.framework.security.ratelimit;

import cn.elrotia.framework.core.http.HttpRequestServletManager;
import cn.elrotia.framework.core.utils.IpUtils;
import cn.elrotia.framework.core.utils.servlet.ServletUtils;
import cn.elrotia.framework.tool.core.DateUtils;
import cn.elrotia.framework.tool.core.exception.BizException;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * 处理 {@link RateLimit}: 在 redis 中按 key 计数, time 秒内超过 count 次时拒绝
 */
@Aspect
public class RateLimitAspect {

    @Resource
    private RedisTemplate<String, Object> redisTemplate;

    @Resource
    private RateLimitManager rateLimitManager;

    @Around("@annotation(rateLimit)")
    public Object around(ProceedingJoinPoint point, RateLimit rateLimit) throws Throwable {
        final Method method = ((MethodSignature)point.getSignature()).getMethod();
        // key: 注解 key [: 请求者 IP] : 类名-方法名
        StringBuilder key = new StringBuilder(rateLimit.key()).append(":");
        if (rateLimit.limitType() == LimitTypeEnum.IP) {
            // Uses the same request-to-IP route as CoreController's ip endpoint, so both see the
            // same address.
            key.append(IpUtils.getRequestIp(new HttpRequestServletManager(ServletUtils.getRequestOfNonNull())))
                .append(":");
        }
        key.append(method.getDeclaringClass().getName()).append("-").append(method.getName());
        final String limitKey = key.toString();

        rateLimitManager.checkBlacklist(limitKey, rateLimit);

        // increment creates the key at 1 when absent, so the first call in a window returns 1.
        Long count = redisTemplate.opsForValue().increment(limitKey);
        // The expiry is set only on the first hit, so later calls do not push the window out; with
        // time 60 the count resets 60 seconds after the first call.
        if (count != null && count == 1) {
            redisTemplate.expire(limitKey, rateLimit.time(), TimeUnit.SECONDS);
        }
        // With count 3 the first three calls pass and the fourth is refused.
        if (count != null && count > rateLimit.count()) {
            rateLimitManager.addBlacklist(limitKey, rateLimit.limitType());
            // 进了黑名单时按黑名单的剩余时长提示
            rateLimitManager.checkBlacklist(limitKey, rateLimit);
            Long expire = redisTemplate.getExpire(limitKey, TimeUnit.MILLISECONDS);
            // A null expiry is read as zero, so the message still gets a time text.
            String remainingTime = DateUtils.distance(0, expire == null ? 0 : expire, true);
            throw new BizException(rateLimit.msg().replace(RateLimitCons.REMAINING_TIME_ARG, remainingTime));
        }
        return point.proceed();
    }
}
