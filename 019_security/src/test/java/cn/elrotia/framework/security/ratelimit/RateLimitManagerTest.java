/*
 * Checks when the rate-limit manager skips the blacklist, wiring its properties by reflection in
 * place of Spring.
 */
package cn.elrotia.framework.security.ratelimit;

import static org.assertj.core.api.Assertions.assertThat;

import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

class RateLimitManagerTest {

    @Test
    void blacklistOnlyForIpLimitsWhileEnabledWithADuration() {
        RateLimitProperties properties = new RateLimitProperties();
        RateLimitManager manager = new RateLimitManager();
        ReflectionTestUtils.setField(manager, "rateLimitProperties", properties);
        // Fresh properties have the blacklist off, so it is skipped.
        assertThat(manager.skipBlacklist(LimitTypeEnum.IP)).isTrue();

        properties.getBlacklist().setEnabled(true);
        assertThat(manager.skipBlacklist(LimitTypeEnum.IP)).isFalse();
        // Even while enabled, only IP limits use the blacklist.
        assertThat(manager.skipBlacklist(LimitTypeEnum.DEFAULT)).isTrue();
        // A zero limit time turns the blacklist off again for IP limits.
        properties.getBlacklist().setLimitTime(Duration.ZERO);
        assertThat(manager.skipBlacklist(LimitTypeEnum.IP)).isTrue();
    }
}
