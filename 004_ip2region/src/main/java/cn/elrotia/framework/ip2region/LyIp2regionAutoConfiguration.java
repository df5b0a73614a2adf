/*
 * Spring Boot auto-configuration that imports Geoip2Config, Geoip2Offline and Ip2RegionOffline and
 * registers LyIpProperties for binding. Because of that registration, the properties' startup
 * check runs when the context starts. The class itself holds no state and only logs once it has
 * been initialized.
 */
package cn.elrotia.framework.ip2region;

import cn.elrotia.framework.ip2region.config.Geoip2Config;
import cn.elrotia.framework.ip2region.config.properties.LyIpProperties;
import cn.elrotia.framework.ip2region.factory.Geoip2Offline;
import cn.elrotia.framework.ip2region.factory.Ip2RegionOffline;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Import;

/**
 * ip2region自动装配
 */
@AutoConfiguration
@Import({
        Geoip2Config.class,
        Geoip2Offline.class,
        Ip2RegionOffline.class,
})
@EnableConfigurationProperties(LyIpProperties.class)
public class LyIp2regionAutoConfiguration {

    private static final Logger log = LoggerFactory.getLogger(LyIp2regionAutoConfiguration.class);

    @PostConstruct
    public void init() {
        // Logs the runtime class name rather than a fixed string, so a subclass reports its own
        // name.
        log.info("init {}", getClass().getName());
    }
}
