/*
 * Generic store of messages of type T, each keyed by a string message id, supporting listing,
 * lookup, saving, updating and deleting.
 */
package cn.elrotia.framework.rabbitmq.callback;

import java.util.List;

public interface MqSendFailService<T> {

    List<T> get();

    T get(String msgId);

    void save(T message);

    void updateByMsgId(T message);

    void delete(String msgId);
}
