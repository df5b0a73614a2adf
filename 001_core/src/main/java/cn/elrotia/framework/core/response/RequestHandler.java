package cn.elrotia.framework.core.response;

import cn.elrotia.framework.core.constant.WebType;

/**
 * Lets response code read headers and the web type without depending on a particular request API.
 */
public interface RequestHandler {
    /**
     * 获取 Header 值
     *
     * @param name 名
     * @return 值
     */
    String getHeader(String name);

    /**
     * 获取 web 类型
     *
     * @return webType
     */
    WebType getWebType();
}
