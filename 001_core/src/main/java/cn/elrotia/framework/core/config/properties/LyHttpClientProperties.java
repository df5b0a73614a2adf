package cn.elrotia.framework.core.config.properties;

import cn.elrotia.framework.core.constant.LyCoreConstants;

import java.util.HashSet;
import java.util.Set;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 服务调用相关的配置
 */
@Data
@ConfigurationProperties(prefix = LyCoreConstants.PROPERTIES_PRE + "http.client")
public class LyHttpClientProperties {

    /**
     * 允许转发请求的目标主机, 为空时不转发
     */
    private Set<String> forwardingHosts = new HashSet<>();
}
