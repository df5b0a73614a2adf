/*
 * Declares read access to the current request: a header by name, the URI, client IP, remote
 * address, and whether the request is servlet or reactive.
 */
package cn.elrotia.framework.core.http;

import cn.elrotia.framework.core.constant.WebType;

public interface HttpRequestManager {

    String getHeader(String name);

    /**
     * 获取当前请求URI
     *
     * @return 结果
     */
    String getRequestUri();

    // 请求的web类型
    WebType getWebType();


    public String getRequestIp();

    public String getRemoteAddress();

}
