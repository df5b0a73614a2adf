package cn.elrotia.framework.core.config.properties;

import cn.elrotia.framework.core.constant.LyCoreConstants;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 服务调用相关的配置
 */
@ConfigurationProperties(prefix = LyCoreConstants.PROPERTIES_PRE + "http.client")
public class LyHttpClientProperties {
}
