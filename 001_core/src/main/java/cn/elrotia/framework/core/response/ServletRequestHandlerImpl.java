/*
 * Reads headers from whatever servlet request is bound to the calling thread, looked up through
 * ServletUtils, and reports the SERVLET web type.
 */
package cn.elrotia.framework.core.response;

import cn.elrotia.framework.core.constant.WebType;
import cn.elrotia.framework.core.utils.servlet.ServletUtils;

/**
 * servlet 应用的 {@link RequestHandler}, 读取当前线程绑定的请求
 */
public class ServletRequestHandlerImpl implements RequestHandler {

    @Override
    public String getHeader(String name) {
        // Off a request thread the Optional is empty, so this returns null instead of throwing.
        return ServletUtils.getRequest().map(request -> request.getHeader(name)).orElse(null);
    }

    @Override
    public WebType getWebType() {
        return WebType.SERVLET;
    }
}
