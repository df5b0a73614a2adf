/*
 * Spring Boot auto-configuration that binds the Knife4j API info properties, pulls in two Knife4j
 * configuration classes, and after the bean is built logs the local addresses of the Swagger JSON
 * endpoints.
 */
package cn.elrotia.framework.knife4j;

import cn.elrotia.framework.knife4j.config.Knife4jApiInfoProperties;
import cn.elrotia.framework.knife4j.config.Knife4jConfig;
import cn.elrotia.framework.knife4j.config.Knife4jWebConfig;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;

/**
 * knife4j 自动配置
 *
 */
@AutoConfiguration
@EnableConfigurationProperties({Knife4jApiInfoProperties.class})
@ImportAutoConfiguration({Knife4jConfig.class, Knife4jWebConfig.class})
public class LyKnife4jAutoConfiguration {

    private static final Logger log = LoggerFactory.getLogger(LyKnife4jAutoConfiguration.class);

    // Falls back to 8080 when server.port is not set.
    @Value("${server.port:8080}")
    private Integer port;

    // Runs once after field injection, so port already holds its value here.
    @PostConstruct
    public void init(){
        log.info("init {}", this.getClass().getName());
        log.info("获取swagger json数据接口: [http://127.0.0.1:{}/{} , http://127.0.0.1:{}/{}]",
                port, "v2/api-docs", port, "v3/api-docs");
    }

}
