/*
 * Answers location lookups for one IP using an ip2region xdb Searcher. It splits the
 * pipe-separated region text and reads fixed positions: 0 is the country, 2 the province and 3 the
 * city. A null or empty IP returns empty strings, or an empty AddressInfo, without searching.
 */
package cn.elrotia.framework.ip2region.handler;

import cn.elrotia.framework.ip2region.model.AddressInfo;

import org.apache.commons.lang3.StringUtils;
import org.lionsoul.ip2region.xdb.Searcher;

/**
 * ip2region地址检索实现, 地区文本为 国家|区域|省份|城市|ISP, 没有经纬度
 */
public class Ip2RegionHandler implements Ip2RegionOfflineHandler {

    private final String ip;

    private final Searcher searcher;

    public Ip2RegionHandler(String ip, Searcher searcher) {
        this.ip = ip;
        this.searcher = searcher;
    }

    /**
     * Each call runs a fresh search and picks one field by index. The pipe is escaped because
     * split takes a regex, and a bare "|" would split between every character. With the
     * 国家|区域|省份|城市|ISP layout, index 2 is the province.
     */
    private String part(int index) throws Exception {
        return StringUtils.isEmpty(ip) ? "" : searcher.search(ip).split("\\|")[index];
    }

    @Override
    public String getCountry() throws Exception {
        return part(0);
    }

    @Override
    public String getProvince() throws Exception {
        return part(2);
    }

    @Override
    public String getCity() throws Exception {
        return part(3);
    }

    @Override
    public AddressInfo getAddress() throws Exception {
        if (StringUtils.isEmpty(ip)) {
            return new AddressInfo();
        }

        // A single search fills all three fields, instead of the three searches the separate
        // getters would make.
        String[] region = searcher.search(ip).split("\\|");
        return AddressInfo.builder().country(region[0]).province(region[2]).city(region[3]).build();
    }
}
