/*
 * Gives static access to the request and response that Spring's RequestContextHolder binds to the
 * current thread. Lookups are wrapped in Optional, so code running outside a servlet request gets
 * empty or null results instead of failures. getAttributes is the single gate, and every other
 * method goes through it directly or through getRequest. getRequestOfNonNull is the one variant
 * that throws when no request is bound.
 */
package cn.elrotia.framework.core.utils.servlet;

import cn.hutool.core.convert.Convert;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 当前线程绑定的 servlet 请求与响应
 */
public class ServletUtils {

    /**
     * 获取当前请求, 不在请求线程中时为空
     */
    public static Optional<HttpServletRequest> getRequest() {
        return getAttributes().map(ServletRequestAttributes::getRequest);
    }

    /**
     * 获取当前请求, 不在请求线程中时抛出异常
     */
    public static HttpServletRequest getRequestOfNonNull() {
        return getRequest().orElseThrow(() -> new IllegalStateException("no servlet request bound to the current thread"));
    }

    public static HttpServletResponse getResponse() {
        return getAttributes().map(ServletRequestAttributes::getResponse).orElse(null);
    }

    public static String getParameter(String name) {
        return getRequest().map(request -> request.getParameter(name)).orElse(null);
    }

    /**
     * 获取 Integer 参数, 缺失或不是数字时为 null
     */
    public static Integer getParameterToInt(String name) {
        // Convert.toInt falls back to the given null on failure, so "abc" and a missing parameter
        // both give null, while "3" gives 3.
        return Convert.toInt(getParameter(name), null);
    }

    /**
     * 获取当前请求的全部请求头, 同名的取第一个
     */
    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new LinkedHashMap<>();
        // Without a request the map comes back empty. The LinkedHashMap keeps the order in which
        // the container lists the header names.
        getRequest().ifPresent(request -> Collections.list(request.getHeaderNames())
                .forEach(name -> headers.put(name, request.getHeader(name))));
        return headers;
    }

    private static Optional<ServletRequestAttributes> getAttributes() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        // Any other RequestAttributes type and null both map to empty, since instanceof is false
        // for null.
        return attributes instanceof ServletRequestAttributes ? Optional.of((ServletRequestAttributes) attributes) : Optional.empty();
    }
}
