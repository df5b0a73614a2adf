/*
 * Adapts a servlet request to the HttpRequestManager contract so shared code can read headers, the
 * URI and addresses without touching servlet types. Each call reads straight through to the
 * wrapped request, and getWebType always reports SERVLET.
 */
package cn.elrotia.framework.core.http;

import cn.elrotia.framework.core.constant.WebType;
import cn.elrotia.framework.core.utils.IpUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * servlet 请求的 {@link HttpRequestManager}
 */
public class HttpRequestServletManager implements HttpRequestManager {

    private final HttpServletRequest request;

    public HttpRequestServletManager(HttpServletRequest request) {
        this.request = request;
    }

    @Override
    public String getHeader(String name) {
        return request.getHeader(name);
    }

    @Override
    public String getRequestUri() {
        return request.getRequestURI();
    }

    @Override
    public WebType getWebType() {
        return WebType.SERVLET;
    }

    @Override
    public String getRequestIp() {
        // Hands itself to IpUtils, which reads the forward headers through getHeader and falls
        // back to getRemoteAddress below.
        return IpUtils.getRequestIp(this);
    }

    @Override
    public String getRemoteAddress() {
        return request.getRemoteAddr();
    }
}
