/*
 * Keeps a per-key blacklist in Redis for IP-based rate limiting: addBlacklist stores the moment a
 * key was banned, with the configured ban length as its expiry, and checkBlacklist reads it back
 * and throws a BizException while it still exists. Both ask skipBlacklist first, so Redis is only
 * touched when the blacklist is enabled, its duration is positive and the limit type is IP.
 */
package cn.elrotia.framework.security.ratelimit;

import cn.elrotia.framework.tool.core.DateUtils;
import cn.elrotia.framework.tool.core.exception.BizException;

import java.time.Duration;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

/**
 * 限流控制
 */
@Component
public class RateLimitManager {

    /**
     * Appended after a colon, so for a caller key k the ban lives at "k:blacklist", apart from the
     * key k itself.
     */
    private final static String BLACKLIST_KEY = "blacklist";

    @Resource
    private RedisTemplate<String, Object> redisTemplate;


    @Resource
    private RateLimitProperties rateLimitProperties;

    /**
     * 是否跳过黑名单处理
     */
    public boolean skipBlacklist(LimitTypeEnum limitType) {
        final RateLimitProperties.Blacklist blacklist = rateLimitProperties.getBlacklist();
        final boolean enabled = blacklist.isEnabled();
        final Duration limitTime = blacklist.getLimitTime();

        // True means the callers return at once and skip Redis: the blacklist is off, has no
        // duration, or the limit is not by IP.
        return limitTime.getSeconds() <= 0 || LimitTypeEnum.IP != limitType
            || !enabled;
    }

    /**
     * 添加到黑名单中
     * @param key 前缀
     */
    public void addBlacklist(String key, LimitTypeEnum limitType) {
        if (skipBlacklist(limitType)) {
            return;
        }
        final Duration limitTime = rateLimitProperties.getBlacklist().getLimitTime();
        key = key + ":" + BLACKLIST_KEY;

        // The stored value is the ban start in epoch milliseconds; checkBlacklist adds the
        // duration to it to find when the ban ends.
        redisTemplate.opsForValue()
            .set(key, System.currentTimeMillis(),
                limitTime.getSeconds(), TimeUnit.SECONDS);
    }

    /**
     * 检测是否在黑名单中
     * @param key      前缀
     * @param rateLimit 注解
     */
    public void checkBlacklist(String key, RateLimit rateLimit) {
        if (skipBlacklist(rateLimit.limitType())) {
            return;
        }

        final Duration limitTime = rateLimitProperties.getBlacklist().getLimitTime();
        key = key + ":" + BLACKLIST_KEY;

        final Object value = redisTemplate.opsForValue().get(key);

        if (!Objects.isNull(value)) {
            // Example: banned at time t with a 120 s limit and checked at t+30000 ms, the end is
            // t+120000, so the remaining 90 seconds replace ${remainingTime} in the message.
            String remainingTime = DateUtils.distance(System.currentTimeMillis(),
                (Long)value + limitTime.getSeconds() * 1000, true);

            throw new BizException(rateLimit.msg()
                .replace(RateLimitCons.REMAINING_TIME_ARG, remainingTime));

        }
    }

}
