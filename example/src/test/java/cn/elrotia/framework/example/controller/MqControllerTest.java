/*
 * Tests the consumed-message record through the HTTP endpoints and directly on MqManager, and
 * reads Redis with StringRedisTemplate. A custom ICacheKey with a 500 ms expiry shows that marks
 * under separate keys are independent and vanish after expiry. The second test expects both the
 * Kafka and the RocketMQ beans to be present.
 */
package cn.elrotia.framework.example.controller;

import cn.elrotia.framework.cache.core.key.ICacheKey;
import cn.elrotia.framework.mq.base.enums.MqCacheKey;
import cn.elrotia.framework.mq.base.manager.MqManager;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.test.web.servlet.MockMvc;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

@SpringBootTest
@AutoConfigureMockMvc
class MqControllerTest {

    @Resource
    private MockMvc mockMvc;

    @Resource
    private MqManager mqManager;

    @Resource
    private StringRedisTemplate stringRedisTemplate;

    @Test
    void consumedOnlyAfterMark() throws Exception {
        // A random id keeps this test clear of marks left in Redis by earlier runs.
        String msgId = "lingyang-test-" + UUID.randomUUID();
        try {
            mockMvc.perform(get("/mq/consumed/" + msgId)).andExpect(jsonPath("$.data").value(false));
            mockMvc.perform(post("/mq/consumed/" + msgId));
            mockMvc.perform(get("/mq/consumed/" + msgId)).andExpect(jsonPath("$.data").value(true));
            // getExpire converts the remaining time to minutes, so the mark must read just under
            // 3600 minutes right after being set.
            assertThat(stringRedisTemplate.getExpire(MqCacheKey.REPEAT_CONSUME.formatKey(msgId), TimeUnit.MINUTES))
                    .isBetween(3590L, 3600L);
        } finally {
            // Deleted in finally so the mark does not stay in Redis for its full expiry when an
            // assertion fails.
            stringRedisTemplate.delete(MqCacheKey.REPEAT_CONSUME.formatKey(msgId));
        }

        // The message id fills the %s of this pattern, so this mark lives apart from the default
        // REPEAT_CONSUME key.
        ICacheKey ownKey = new ICacheKey() {
            public String getKey() { return "lingyang-test:consumed:%s"; }
            public int getExpire() { return 500; }
            public TimeUnit getUnit() { return TimeUnit.MILLISECONDS; }
        };
        assertThat(mqManager.isConsumed(msgId, ownKey)).isFalse();
        mqManager.markConsumed(msgId, ownKey);
        assertThat(mqManager.isConsumed(msgId, ownKey)).isTrue();
        // The default key reports false for the same id, because it was deleted above and only
        // ownKey was marked.
        assertThat(mqManager.isConsumed(msgId)).isFalse();
        // Sleeping 800 ms outlasts the 500 ms expiry, so the mark is gone.
        Thread.sleep(800);
        assertThat(mqManager.isConsumed(msgId, ownKey)).isFalse();
    }

    @Test
    void kafkaAndRocketmqEnabled() throws Exception {
        mockMvc.perform(get("/mq/enabled"))
                .andExpect(jsonPath("$.data.kafka").value(true))
                .andExpect(jsonPath("$.data.rocketmq").value(true));
    }
}
