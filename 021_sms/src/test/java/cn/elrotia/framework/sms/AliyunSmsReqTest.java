/*
 * Checks that an Aliyun SMS request requires both the base fields and its own sign name.
 */
package cn.elrotia.framework.sms;

import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.elrotia.framework.sms.manager.entity.AliyunSmsReq;
import cn.elrotia.framework.tool.core.exception.BizException;

import org.junit.jupiter.api.Test;

class AliyunSmsReqTest {

    @Test
    void checkRequiresSignNameAndTheBaseFields() {
        AliyunSmsReq req = AliyunSmsReq.builder().signName("sign").build();
        // With only signName set, the base check fails first on phoneNumbers.
        assertThatThrownBy(req::check).isInstanceOf(BizException.class).hasMessageContaining("phoneNumbers");
        req.setPhoneNumbers("13812345678");
        req.setTemplateCode("SMS_1");
        req.check();
        // An empty sign name is rejected once the base fields are filled.
        req.setSignName("");
        assertThatThrownBy(req::check).isInstanceOf(BizException.class).hasMessageContaining("signName");
    }
}
