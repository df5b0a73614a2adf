/*
 * Factory that loads the ip2region xdb file once, in the constructor, and hands the shared
 * in-memory Searcher to a new Ip2RegionHandler for each lookup. It is active only when the offline
 * type property equals IpOfflineType.IP2REGION.
 */
package cn.elrotia.framework.ip2region.factory;

import cn.elrotia.framework.core.http.HttpRequestServletManager;
import cn.elrotia.framework.core.utils.IpUtils;
import cn.elrotia.framework.ip2region.config.properties.LyIpProperties;
import cn.elrotia.framework.ip2region.constants.IpOfflineType;
import cn.elrotia.framework.ip2region.handler.Ip2RegionHandler;
import cn.elrotia.framework.ip2region.handler.Ip2RegionOfflineHandler;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import org.lionsoul.ip2region.xdb.Searcher;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * ip2region 离线ip数据获取, 整个 xdb 文件读入内存 (内存查询可并发使用)
 */
@ConditionalOnProperty(prefix = "lingyang-framework.ip2region.offline", name = "type", havingValue = IpOfflineType.IP2REGION)
public class Ip2RegionOffline implements Ip2RegionOfflineFactory {

    private final Searcher searcher;

    public Ip2RegionOffline(LyIpProperties lyIpProperties) throws IOException {
        // A failure to read the file surfaces as IOException from the constructor, so bean
        // creation fails at startup rather than at the first lookup; memory use grows with the
        // file size.
        this.searcher = Searcher.newWithBuffer(Searcher.loadContentFromFile(lyIpProperties.getOffline().getDatabasePath()));
    }

    @Override
    public Ip2RegionOfflineHandler create(HttpServletRequest request) {
        // Client IP resolution follows the same IpUtils rules as the geoip2 factory.
        return create(IpUtils.getRequestIp(new HttpRequestServletManager(request)));
    }

    @Override
    public Ip2RegionOfflineHandler create(String ip) {
        return new Ip2RegionHandler(ip, searcher);
    }
}
