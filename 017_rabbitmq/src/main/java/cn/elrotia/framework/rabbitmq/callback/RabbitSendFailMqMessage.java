/*
 * Carries what is needed to resend a RabbitMQ message that failed to send, together with how many
 * retries have already been made.
 */
package cn.elrotia.framework.rabbitmq.callback;

import cn.elrotia.framework.mq.base.BaseMqMessage;

import lombok.Getter;
import lombok.Setter;

/**
 * 发送失败的 RabbitMQ 消息: 重新发送所需的交换机, 路由键, 消息体及已重试次数
 */
@Getter
@Setter
public class RabbitSendFailMqMessage extends BaseMqMessage {

    private String exchange;

    private String routingKey;

    private String message;

    private Integer retryCount;
}
