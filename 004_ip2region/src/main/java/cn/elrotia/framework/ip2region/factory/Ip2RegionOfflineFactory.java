/*
 * Contract for building a lookup handler from either a servlet request or an IP string. Both
 * defaults throw UnsupportedOperationException, so an implementing bean must override whichever
 * form its callers use.
 */
package cn.elrotia.framework.ip2region.factory;

import cn.elrotia.framework.ip2region.handler.Ip2RegionOfflineHandler;

import javax.servlet.http.HttpServletRequest;

/**
 * 离线ip数据获取
 * <p/>
 * 需要自定义Bean 实现 {@link Ip2RegionOfflineFactory}
 */
public interface Ip2RegionOfflineFactory {

    default Ip2RegionOfflineHandler create(HttpServletRequest request) {
        throw new UnsupportedOperationException("请指定一个离线ip包");
    }

    default Ip2RegionOfflineHandler create(String ip) {
        throw new UnsupportedOperationException("请指定一个离线ip包");
    }
}
