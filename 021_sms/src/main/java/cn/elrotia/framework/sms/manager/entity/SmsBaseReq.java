/*
 * Common fields of an SMS request, with check rejecting an empty phone list or template code.
 */
package cn.elrotia.framework.sms.manager.entity;

import cn.elrotia.framework.tool.core.exception.Assert;

import lombok.Getter;
import lombok.Setter;

/**
 * 短信请求的公共部分
 */
@Getter
@Setter
public class SmsBaseReq {

    /**
     * 接收短信的手机号, 多个以逗号分隔
     */
    protected String phoneNumbers;

    /**
     * 短信模板编码
     */
    protected String templateCode;

    /**
     * Checks phoneNumbers before templateCode, so the message names the first field missing.
     */
    public void check() {
        Assert.notEmpty(phoneNumbers, "phoneNumbers is null");
        Assert.notEmpty(templateCode, "templateCode is null");
    }
}
