/*
 * Answers location queries for one IP string against a MaxMind GeoIP2 city database, returning
 * zh-CN names for the country, the most specific subdivision and the city, plus coordinates. Each
 * call parses the IP and runs a fresh city lookup, and getAddress runs three lookups on one parsed
 * address. A null or empty IP short-circuits to an empty string, an empty AddressInfo or null
 * coordinates.
 */
package cn.elrotia.framework.ip2region.handler;

import cn.elrotia.framework.ip2region.model.AddressInfo;

import com.maxmind.geoip2.DatabaseReader;

import java.net.InetAddress;

import org.apache.commons.lang3.StringUtils;

/**
 * geoip2地址检索实现
 */
public class Geoip2Handler implements Ip2RegionOfflineHandler {

    private final String ip;

    private final DatabaseReader reader;

    public Geoip2Handler(String ip, DatabaseReader reader) {
        this.ip = ip;
        this.reader = reader;
    }

    @Override
    public String getCountry() throws Exception {
        if (StringUtils.isEmpty(ip)) {
            return "";
        }

        // When a name has no zh-CN entry, the map returns null. InetAddress.getByName also accepts
        // a hostname, which triggers a DNS resolution.
        return reader.city(InetAddress.getByName(ip)).getCountry().getNames().get("zh-CN");
    }

    @Override
    public String getProvince() throws Exception {
        if (StringUtils.isEmpty(ip)) {
            return "";
        }

        // The most specific subdivision is the deepest level the database records, so in a
        // multi-level region it may lie below province level.
        return reader.city(InetAddress.getByName(ip)).getMostSpecificSubdivision().getNames().get("zh-CN");
    }

    @Override
    public String getCity() throws Exception {
        if (StringUtils.isEmpty(ip)) {
            return "";
        }

        return reader.city(InetAddress.getByName(ip)).getCity().getNames().get("zh-CN");
    }

    @Override
    public AddressInfo getAddress() throws Exception {

        if (StringUtils.isEmpty(ip)) {
            return new AddressInfo();
        }

        InetAddress inetAddress = InetAddress.getByName(ip);

        String country = reader.city(inetAddress).getCountry().getNames().get("zh-CN");
        String province = reader.city(inetAddress).getMostSpecificSubdivision().getNames().get("zh-CN");
        String city = reader.city(inetAddress).getCity().getNames().get("zh-CN");

        return AddressInfo.builder().city(city).province(province).country(country).build();
    }

    @Override
    public Double getLongitude() throws Exception {
        if (StringUtils.isEmpty(ip)) {
            return null;
        }

        return reader.city(InetAddress.getByName(ip)).getLocation().getLongitude();
    }

    @Override
    public Double getLatitude() throws Exception {
        if (StringUtils.isEmpty(ip)) {
            return null;
        }

        return reader.city(InetAddress.getByName(ip)).getLocation().getLatitude();
    }
}
