/*
 * String constants for the two offline lookup types that configuration accepts.
 */
package cn.elrotia.framework.ip2region.constants;

/**
 * ip 类型
 */
public class IpOfflineType {

    public static final String GEOIP2 = "geoip2";

    public static final String IP2REGION = "ip2region";
}
