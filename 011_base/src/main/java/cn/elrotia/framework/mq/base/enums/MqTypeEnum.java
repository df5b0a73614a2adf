/*
 * Lists the three message queue types as constants.
 */
package cn.elrotia.framework.mq.base.enums;

/**
 * 消息队列类型
 */
public enum MqTypeEnum {
    RABBITMQ,
    KAFKA,
    ROCKETMQ
}
