/*
 * Supplies the repeat-submit definition: it names the user from the request and sets the error to
 * report.
 */
package cn.elrotia.framework.example.config;

import cn.elrotia.framework.core.utils.servlet.ServletUtils;
import cn.elrotia.framework.example.model.SecurityError;
import cn.elrotia.framework.security.submit.RepeatSubmitDefinition;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 防重复提交定义: 用户 ID 取请求头 X-LoginId, 没有时为 anonymous
 */
@Configuration(proxyBeanMethods = false)
public class RepeatSubmitConfig {

    @Bean
    public RepeatSubmitDefinition repeatSubmitDefinition() {
        // The user id lambda runs each time it is asked for, so it reads the current request; if
        // there is no request or no X-LoginId header, it gives "anonymous".
        return RepeatSubmitDefinition.builder()
                .userId(() -> ServletUtils.getRequest().map(r -> r.getHeader("X-LoginId")).orElse("anonymous"))
                .baseError(SecurityError.REPEAT_SUBMIT)
                .build();
    }
}
