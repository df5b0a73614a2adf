/*
 * Binds settings under the lingyang-framework.mq prefix: which queue type to use, plus RabbitMQ
 * consumer counts.
 */
package cn.elrotia.framework.mq.base.config;

import cn.elrotia.framework.mq.base.enums.MqTypeEnum;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties(prefix = "lingyang-framework.mq")
public class MqProperties {
    private MqTypeEnum type;

    private RabbitMq rabbitMq = new RabbitMq();

    @Data
    public static class RabbitMq {

        /**
         * Defaults to twice the processor count minus two, e.g. 4 processors give 6; a single
         * processor gives 0.
         */
        private Integer concurrentConsumers
                = Runtime.getRuntime().availableProcessors() * 2 - 2;   // 最小消费者数量
        private Integer maxConcurrentConsumers
                = Runtime.getRuntime().availableProcessors() * 2 - 2;    // 最大消费者数量
    }
}
