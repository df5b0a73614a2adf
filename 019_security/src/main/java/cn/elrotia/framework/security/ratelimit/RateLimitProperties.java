/*
 * Binds the lingyang-framework.security.rate-limit.blacklist settings; the blacklist starts
 * disabled and its ban lasts two minutes by default, and RateLimitManager treats a zero or
 * negative length as off.
 */
package cn.elrotia.framework.security.ratelimit;

import java.time.Duration;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "lingyang-framework.security.rate-limit")
@Data
public class RateLimitProperties {

    /** 黑名单配置 */
    private Blacklist blacklist = new Blacklist();

    @Data
    public static class Blacklist {

        /**
         * 是否开启黑名单 (RateLimit blacklist)
         */
        private boolean enabled;

        /**
         * 黑名单处罚时长
         */
        private Duration limitTime = Duration.ofMinutes(2);

    }

}
