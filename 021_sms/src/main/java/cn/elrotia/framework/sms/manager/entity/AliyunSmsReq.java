/*
 * Request for sending an SMS that adds a sign name, a caller serial number and an uplink extension
 * code to the base request fields.
 */
package cn.elrotia.framework.sms.manager.entity;

import cn.elrotia.framework.tool.core.exception.Assert;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AliyunSmsReq extends SmsBaseReq {
    /**
     * 签名
     */
    protected String signName;

    /**
     * 用户流水号
     */
    private String outId;

    /**
     * 上行短信扩展码, 无特殊需求用户请忽略此字段
     */
    private String smsUpExtendCode;

    @Override
    public void check() {
        // Base fields are validated first, then signName is asserted non-empty with the message
        // given.
        super.check();
        Assert.notEmpty(signName, "signName is null");
    }
}
