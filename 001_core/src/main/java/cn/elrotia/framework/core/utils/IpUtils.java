/*
 * Resolves a client IP from proxy forward headers or the remote address. It also exposes the local
 * host name and address through Hutool's NetUtil.
 */
package cn.elrotia.framework.core.utils;

import cn.elrotia.framework.core.http.HttpRequestManager;
import cn.elrotia.framework.tool.core.StringUtils;
import cn.hutool.core.net.NetUtil;

/**
 * IP 工具类
 */
public class IpUtils {

    private static final String UNKNOWN = "unknown";

    /**
     * 代理转发时携带客户端 IP 的请求头, 按顺序查找
     */
    private static final String[] FORWARD_HEADERS = {"X-Forwarded-For", "X-Real-IP", "Proxy-Client-IP", "WL-Proxy-Client-IP"};

    /**
     * 获取请求的客户端 IP: 先取转发请求头中的第一个地址, 没有时取远程地址
     */
    public static String getRequestIp(HttpRequestManager request) {
        for (String header : FORWARD_HEADERS) {
            String ip = request.getHeader(header);
            // A header holding "unknown" in any letter case counts as absent. For a chain such as
            // "client, proxy1" only the first entry, "client", is returned, trimmed.
            if (StringUtils.isNotBlank(ip) && !UNKNOWN.equalsIgnoreCase(ip)) {
                return ip.split(",")[0].trim();
            }
        }
        // Reached only when none of the four headers holds a usable value.
        return request.getRemoteAddress();
    }

    public static String getHostName() {
        return NetUtil.getLocalHostName();
    }

    public static String getHostIp() {
        return NetUtil.getLocalhostStr();
    }
}
