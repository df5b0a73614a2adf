/*
 * Binds settings under lingyang-framework.ip2region into a nested Offline object that holds a
 * lookup type and a database path. After binding, check() throws for any configured type other
 * than geoip2 or ip2region, which stops startup. When no offline block is configured, the check
 * passes and offline stays null.
 */
package cn.elrotia.framework.ip2region.config.properties;

import cn.elrotia.framework.ip2region.constants.IpOfflineType;

import java.util.Objects;

import javax.annotation.PostConstruct;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * ip字典配置
 */
@ConfigurationProperties(prefix = "lingyang-framework.ip2region")
public class LyIpProperties {

    private Offline offline;

    @PostConstruct
    public void check() {
        // The comparison is case-sensitive, so "GeoIP2" is rejected, and a type explicitly bound
        // to null is rejected too. An Offline whose type is left at its default passes.
        if(Objects.nonNull(offline) && !IpOfflineType.GEOIP2.equals(offline.getType()) && !IpOfflineType.IP2REGION.equals(offline.getType())) {
            throw new RuntimeException("property [ ip2region.type ] value is not exist, only support [ geoip2|ip2region ]");
        }
    }

    public Offline getOffline() {
        return offline;
    }

    public void setOffline(Offline offline) {
        this.offline = offline;
    }

    /**
     * The type defaults to geoip2, so a block that sets only databasePath selects GeoIP2.
     */
    public static class Offline {

        /**
         * 类型： geoip2 或者 ip2region
         */
        private String type = IpOfflineType.GEOIP2;

        /**
         * 数据库路径
         */
        private String databasePath;

        public String getType() {
            return type;
        }

        public String getDatabasePath() {
            return databasePath;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setDatabasePath(String databasePath) {
            this.databasePath = databasePath;
        }
    }
}
