/*
 * Supplies the default ResponseFormat, built with fail code 500 and success code 200, only when
 * the application defines no ResponseFormat bean of its own, so an application's own bean replaces
 * these codes.
 */
package cn.elrotia.framework.core.response;

import cn.elrotia.framework.core.constant.LyCoreConstants;
import cn.elrotia.framework.core.response.format.ResponseCode;
import cn.elrotia.framework.core.response.format.ResponseFormat;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ResponseFormatConfig {

    private ResponseCode getResponseCode() {
        return ResponseCode.builder().fail(500).success(LyCoreConstants.SUCCESS).build();
    }

    @Bean
    @ConditionalOnMissingBean(ResponseFormat.class)
    public ResponseFormat responseFormat() {
        return new ResponseFormat(getResponseCode());
    }
}
