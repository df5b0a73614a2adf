package cn.elrotia.framework.security.submit;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 防重复提交配置
 */
@Data
@ConfigurationProperties(prefix = "lingyang-framework.security.repeat-submit")
public class RepeatSubmitProperties {

    /**
     * 是否开启防重复提交
     */
    private boolean enabled;
}
