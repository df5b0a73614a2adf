/*
 * Serializable message base holding a unique message key, generated on construction and
 * replaceable via the setter.
 */
package cn.elrotia.framework.mq.base;

import java.io.Serializable;
import java.util.UUID;

/**
 * @Description 基类
 */
public class BaseMqMessage implements Serializable {

    /**
     * 唯一消息键
     */
    protected String msgId;

    /**
     * Random UUID minus its four hyphens: 32 hex characters.
     */
    public BaseMqMessage() {
        this.msgId = UUID.randomUUID().toString().replaceAll("-","");
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

}
