/*
 * Checks the EnableRocketmq switch both ways in a small application context.
 */
package cn.elrotia.framework.rocketmq.enable;

import org.apache.rocketmq.spring.autoconfigure.RocketMQAutoConfiguration;
import org.apache.rocketmq.spring.core.RocketMQTemplate;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.annotation.Configuration;

import static org.assertj.core.api.Assertions.assertThat;

class EnableRocketmqTest {

    /**
     * The properties give the RocketMQ configuration a name server and producer group to build its
     * beans with.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withPropertyValues("rocketmq.name-server=127.0.0.1:9876", "rocketmq.producer.group=lingyang-test");

    @Test
    void enabledGivesTemplate() {
        // Enabled carries a bare EnableRocketmq, so the registered configuration yields exactly
        // one RocketMQTemplate.
        runner.withUserConfiguration(Enabled.class)
                .run(context -> assertThat(context).hasSingleBean(RocketMQTemplate.class));
    }

    @Test
    void disabledAddsNothing() {
        // With value false the context still starts, and neither the configuration nor a template
        // appears.
        runner.withUserConfiguration(Disabled.class).run(context -> assertThat(context).hasNotFailed()
                .doesNotHaveBean(RocketMQAutoConfiguration.class).doesNotHaveBean(RocketMQTemplate.class));
    }

    @Configuration
    @EnableRocketmq
    static class Enabled {
    }

    @Configuration
    @EnableRocketmq(false)
    static class Disabled {
    }
}
