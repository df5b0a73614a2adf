/*
 * Starts Kafka auto-configuration with a local bootstrap address, enabled either by EnableKafka or
 * by EnableKafka(false). It checks that the enabled case yields exactly one KafkaConfig, whose
 * admin client picks up the spring.kafka admin settings and does not stay running. Standard output
 * is captured so the test can read the client configuration Kafka logs.
 */
package cn.elrotia.framework.kafka.enable;

import cn.elrotia.framework.kafka.config.KafkaConfig;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.kafka.KafkaAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.annotation.Configuration;

import static org.assertj.core.api.Assertions.assertThat;

@ExtendWith(OutputCaptureExtension.class)
class EnableKafkaTest {

    /**
     * No broker has to be running on this address. The long maximum reconnect backoff keeps the
     * admin client from retrying the connection rapidly during the test.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(KafkaAutoConfiguration.class))
            .withPropertyValues("spring.kafka.bootstrap-servers=127.0.0.1:9092",
                    "spring.kafka.admin.properties.reconnect.backoff.max.ms=60000");

    @Test
    void enabledBuildsAdminClientFromSettingsAndClosesIt(CapturedOutput output) {
        // A random client id ties the logged configuration line and any thread name to this run
        // only.
        String clientId = "lingyang-test-" + UUID.randomUUID();
        runner.withUserConfiguration(Enabled.class)
                .withPropertyValues("spring.kafka.admin.client-id=" + clientId)
                .run(context -> {
                    assertThat(context).hasSingleBean(KafkaConfig.class);
                    // Kafka logs its configuration values when a client is created, so this line
                    // proves the admin client was built with the configured client id.
                    assertThat(output).contains("client.id = " + clientId);
                    // The admin client's network thread name ends with "| " plus the client id.
                    // Finding no such thread while the context is still open shows the client was
                    // closed after use.
                    assertThat(Thread.getAllStackTraces().keySet())
                            .noneMatch(thread -> thread.getName().endsWith("| " + clientId));
                });
    }

    @Test
    void disabledAddsNothing() {
        runner.withUserConfiguration(Disabled.class)
                .run(context -> assertThat(context).hasNotFailed().doesNotHaveBean(KafkaConfig.class));
    }

    @Configuration
    @EnableKafka
    static class Enabled {
    }

    @Configuration
    @EnableKafka(false)
    static class Disabled {
    }
}
