/*
 * Creates a MaxMind DatabaseReader from the configured database path. The activation expression
 * lives in the public ACTIVE constant so that Geoip2Offline applies the very same condition.
 */
package cn.elrotia.framework.ip2region.config;

import cn.elrotia.framework.ip2region.config.properties.LyIpProperties;

import com.maxmind.geoip2.DatabaseReader;

import java.io.File;
import java.io.IOException;

import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * geoip2 离线库, 仅在 offline.type 为 geoip2 (未设置时的默认值) 且设置了 database-path 时生效
 */
@Configuration(proxyBeanMethods = false)
@ConditionalOnExpression(Geoip2Config.ACTIVE)
public class Geoip2Config {

    /**
     * Both placeholders have defaults. A missing type counts as geoip2, and a missing path
     * resolves to '', which makes the second clause false.
     */
    public static final String ACTIVE = "'${lingyang-framework.ip2region.offline.type:geoip2}' == 'geoip2'"
            + " and '${lingyang-framework.ip2region.offline.database-path:}' != ''";

    @Bean
    public DatabaseReader geoip2DatabaseReader(LyIpProperties lyIpProperties) throws IOException {
        return new DatabaseReader.Builder(new File(lyIpProperties.getOffline().getDatabasePath())).build();
    }
}
