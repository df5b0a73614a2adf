/*
 * Factory that creates a Geoip2Handler for each IP. It is active under the same expression as
 * Geoip2Config, which registers the DatabaseReader injected here.
 */
package cn.elrotia.framework.ip2region.factory;

import cn.elrotia.framework.core.http.HttpRequestServletManager;
import cn.elrotia.framework.core.utils.IpUtils;
import cn.elrotia.framework.ip2region.config.Geoip2Config;
import cn.elrotia.framework.ip2region.handler.Geoip2Handler;
import cn.elrotia.framework.ip2region.handler.Ip2RegionOfflineHandler;

import com.maxmind.geoip2.DatabaseReader;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;

/**
 * geoip2 离线ip数据获取
 */
@ConditionalOnExpression(Geoip2Config.ACTIVE)
public class Geoip2Offline implements Ip2RegionOfflineFactory {

    @Resource
    private DatabaseReader reader;

    @Override
    public Ip2RegionOfflineHandler create(HttpServletRequest request) {
        // The servlet request is wrapped so that IpUtils can try the forward headers before
        // falling back to the remote address.
        return create(IpUtils.getRequestIp(new HttpRequestServletManager(request)));
    }

    @Override
    public Ip2RegionOfflineHandler create(String ip) {
        return new Geoip2Handler(ip, reader);
    }
}
