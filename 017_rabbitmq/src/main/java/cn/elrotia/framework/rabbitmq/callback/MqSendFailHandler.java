/*
 * Callback invoked with a failed-send message once its retry limit is reached.
 */
package cn.elrotia.framework.rabbitmq.callback;

public interface MqSendFailHandler {

    /**
     * 达到最大重试次数
     * @param pushFailMessage message
     */
    void reachMaxRetryCount(RabbitSendFailMqMessage pushFailMessage);

}
