/*
 * Exposes the message-queue manager's consumed-message record over HTTP and reports which brokers
 * are configured. The POST marks a message id as consumed and the GET reads that mark back, so a
 * read before the mark gives false and a read after it gives true. enabled looks in the
 * application context for a KafkaConfig bean and a RocketMQTemplate bean.
 */
package cn.elrotia.framework.example.controller;

import cn.elrotia.framework.core.response.Resp;
import cn.elrotia.framework.kafka.config.KafkaConfig;
import cn.elrotia.framework.mq.base.manager.MqManager;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.rocketmq.spring.core.RocketMQTemplate;
import org.springframework.context.ApplicationContext;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 消息队列部分的示例接口: 消费记录, 开启的 Kafka 与 RocketMQ
 */
@RestController
@RequestMapping("/mq")
public class MqController {

    @Resource
    private MqManager mqManager;

    @Resource
    private ApplicationContext applicationContext;

    @GetMapping("/consumed/{msgId}")
    public Resp<Boolean> isConsumed(@PathVariable String msgId) {
        return Resp.ok(mqManager.isConsumed(msgId));
    }

    @PostMapping("/consumed/{msgId}")
    public Resp<Void> markConsumed(@PathVariable String msgId) {
        mqManager.markConsumed(msgId);
        return Resp.ok();
    }

    @GetMapping("/enabled")
    public Resp<Map<String, Boolean>> enabled() {
        Map<String, Boolean> enabled = new LinkedHashMap<>();
        // A type with no bean yields an empty name array, so the flag becomes false instead of an
        // exception as with getBean.
        enabled.put("kafka", applicationContext.getBeanNamesForType(KafkaConfig.class).length > 0);
        enabled.put("rocketmq", applicationContext.getBeanNamesForType(RocketMQTemplate.class).length > 0);
        return Resp.ok(enabled);
    }
}
