package cn.elrotia.framework.core.constant;

/**
 * Kind of web stack behind the current request, as returned by request accessors.
 */
public enum WebType {
    /**
     * ANY.
     */
    ANY,
    /**
     * SERVLET.
     */
    SERVLET,
    /**
     * The web application is reactive : { ServerHttpRequest ServerHttpResponse, Publisher }
     */
    @SuppressWarnings("checkstyle:JavadocVariable")
    REACTIVE;
}
