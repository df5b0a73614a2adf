/*
 * Chooses the ResponseFormat for the current request. The Spring-managed instance keeps the
 * injected format and, in init(), publishes a static default built from that format's ResponseCode
 * but with the field names taken from Resp's getters. The static getFormat methods look the
 * instance up through SpringUtils and compare request headers against
 * ResponseFormat.noWrapFormatHeaderMap; a match returns the default, otherwise the injected
 * format.
 */
package cn.elrotia.framework.core.response.format;

import cn.elrotia.framework.core.response.RequestHandler;
import cn.elrotia.framework.core.utils.spring.SpringUtils;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpHeaders;

/**
 * 响应格式
 */
public class ResponseFormatHandler {

    @Resource
    private RequestHandler requestHandler;

    private static volatile ResponseFormat defaultResponseFormat;

    @Resource
    private ResponseFormat responseFormat;

    @PostConstruct
    public void init() {
        defaultResponseFormat = new ResponseFormat(responseFormat.getResponseCode());
    }

    /**
     * Double-checked lazy creation for when no Spring context exists; the volatile field makes the
     * built object visible to other threads, and it uses ResponseCode's default values.
     */
    public static ResponseFormat getDefaultResponseFormat() {
        if (Objects.isNull(defaultResponseFormat)) {
            synchronized (ResponseFormat.class) {
                if (Objects.isNull(defaultResponseFormat)) {
                    defaultResponseFormat = new ResponseFormat(new ResponseCode());
                }
            }
        }
        return ResponseFormatHandler.defaultResponseFormat;
    }

    public static ResponseFormat getFormat() {
        ApplicationContext context = SpringUtils.getContext();
        if (Objects.isNull(context)) {
            return getDefaultResponseFormat();
        }
        ResponseFormatHandler instance = SpringUtils.getBean(ResponseFormatHandler.class);
        for (Map.Entry<String, Set<String>> entry : ResponseFormat.noWrapFormatHeaderMap.entrySet()) {
            String headerValue = instance.requestHandler.getHeader(entry.getKey());
            // A missing header gives null, which equalsIgnoreCase never matches, so absent headers
            // fall through to the injected format.
            if (entry.getValue().stream().anyMatch(e -> e.equalsIgnoreCase(headerValue))) {
                return defaultResponseFormat;
            }
        }
        return instance.responseFormat;
    }

    /**
     * Makes the same choice as getFormat(), but reads headers from the given HttpHeaders instead
     * of the current request, taking the first value of each header name.
     */
    public static ResponseFormat getFormat(HttpHeaders httpHeaders) {
        ApplicationContext context = SpringUtils.getContext();
        if (Objects.isNull(context)) {
            return getDefaultResponseFormat();
        }
        ResponseFormatHandler instance = SpringUtils.getBean(ResponseFormatHandler.class);
        for (Map.Entry<String, Set<String>> entry : ResponseFormat.noWrapFormatHeaderMap.entrySet()) {
            String headerValue = httpHeaders.getFirst(entry.getKey());
            if (entry.getValue().stream().anyMatch(e -> e.equalsIgnoreCase(headerValue))) {
                return defaultResponseFormat;
            }
        }
        return instance.responseFormat;
    }
}
