package cn.elrotia.framework.example.config;

import cn.elrotia.framework.kafka.enable.EnableKafka;
import cn.elrotia.framework.rocketmq.enable.EnableRocketmq;

import org.springframework.context.annotation.Configuration;

/**
 * 开启 Kafka 与 RocketMQ 的配置
 */
@Configuration
@EnableKafka
@EnableRocketmq
public class MqConfig {

}
