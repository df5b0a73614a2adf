/*
 * Registers the API-info and aggregation settings properties beans and imports the Knife4j
 * configuration, but only in servlet-based web applications. After construction it logs the class
 * name and the local v2 and v3 API-docs URLs built from the server port.
 */
package cn.elrotia.framework.knife4j.micro;

import cn.elrotia.framework.knife4j.config.Knife4jApiInfoProperties;
import cn.elrotia.framework.knife4j.config.Knife4jConfig;
import cn.elrotia.framework.knife4j.micro.reactive.PcKnife4jProperties;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;

@AutoConfiguration
@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
@EnableConfigurationProperties({Knife4jApiInfoProperties.class, PcKnife4jProperties.class})
@ImportAutoConfiguration({Knife4jConfig.class})
public class LyKnife4jServletAutoConfiguration {
    private static final Logger log = LoggerFactory.getLogger(LyKnife4jServletAutoConfiguration.class);

    // Falls back to 8080 when server.port is not set, and is used only to build the logged URLs.
    @Value("${server.port:8080}")
    private Integer port;

    @PostConstruct
    public void init() {
        log.info("init {}", getClass().getName());
        log.info("获取swagger json数据接口: [http://127.0.0.1:{}/{} , http://127.0.0.1:{}/{}]",
                port, "v2/api-docs", port, "v3/api-docs");
    }
}
