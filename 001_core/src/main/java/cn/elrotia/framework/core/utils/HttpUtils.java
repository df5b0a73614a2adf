/*
 * Forwards the current servlet request to another HTTP host and returns the parsed JSON reply.
 * forwardingRequest takes the target from the targetUrl parameter and accepts it only if its host
 * is listed in LyHttpClientProperties' forwarding hosts. It rebuilds the query string, reuses the
 * incoming HTTP method and headers, and sends requestBody as JSON. It returns a Resp failure
 * instead of throwing when the target is missing or disallowed, or when the call fails.
 */
package cn.elrotia.framework.core.utils;

import cn.hutool.core.net.URLEncodeUtil;
import cn.hutool.core.net.url.UrlBuilder;
import cn.hutool.http.Header;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;
import cn.hutool.http.HttpUtil;
import cn.hutool.http.Method;
import cn.elrotia.framework.core.config.properties.LyHttpClientProperties;
import cn.elrotia.framework.core.response.Resp;
import cn.elrotia.framework.core.utils.servlet.ServletUtils;
import cn.elrotia.framework.core.utils.spring.SpringUtils;
import cn.elrotia.framework.tool.core.exception.BizException;

import com.alibaba.fastjson2.JSON;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;
import org.springframework.web.HttpRequestMethodNotSupportedException;

/**
 * 客户端工具类
 */
public class HttpUtils {

    private static final Logger log = LoggerFactory.getLogger(HttpUtils.class);

    /** 转发请求url */
    private static final String FORWARDING_TARGET_URL_KEY = "targetUrl";

    /**
     * 转发请求, 目标主机须在 lingyang-framework.http.client.forwarding-hosts 中
     *
     * @param urlParam url参数
     * @param requestBody 请求体
     */
    public static Object forwardingRequest(Map<String, Object> urlParam, Map<String, Object> requestBody) throws Exception {
        // A null targetUrl value counts as missing, so it falls through to the failure at the end.
        if (!CollectionUtils.isEmpty(urlParam) && urlParam.containsKey(FORWARDING_TARGET_URL_KEY) && !Objects.isNull(urlParam.get(FORWARDING_TARGET_URL_KEY))) {
            String host = UrlBuilder.ofHttp(String.valueOf(urlParam.get(FORWARDING_TARGET_URL_KEY))).getHost();
            if (!SpringUtils.getBean(LyHttpClientProperties.class).getForwardingHosts().contains(host)) {
                return Resp.fail("不允许转发到 " + host);
            }
            StringBuilder targetUrlSb = new StringBuilder(String.valueOf(urlParam.get(FORWARDING_TARGET_URL_KEY))).append("?");
            for (Map.Entry<String, Object> entry : urlParam.entrySet()) {
                targetUrlSb.append(URLEncodeUtil.encodeAll(entry.getKey())).append("=")
                        .append(URLEncodeUtil.encodeAll(String.valueOf(entry.getValue()))).append("&");
            }
            HttpServletRequest request = ServletUtils.getRequest().orElseThrow(()-> new BizException("请求失败"));
            // Drops the trailing '&'; the targetUrl entry guarantees at least one, so lastIndexOf
            // never returns -1 here.
            String targetUrl = targetUrlSb.substring(0, targetUrlSb.lastIndexOf("&"));
            // The servlet method name must equal the name of a hutool Method constant exactly;
            // otherwise HttpRequestMethodNotSupportedException propagates to the caller.
            Method method = Arrays.stream(Method.values())
                    .filter(m -> m.name().equals(request.getMethod())).findFirst()
                    .orElseThrow(() -> new HttpRequestMethodNotSupportedException(request.getMethod()));
            HttpRequest httpRequest = HttpUtil.createRequest(method, targetUrl);
            if (!CollectionUtils.isEmpty(requestBody)) {
                httpRequest.body(JSON.toJSONString(requestBody));
            }
            Map<String, String> headers = ServletUtils.getHeaders();
            // Content-Length is removed because the body is re-serialized and its length can
            // differ from the incoming request's.
            headers.keySet().removeIf(Header.CONTENT_LENGTH.getValue()::equalsIgnoreCase);
            httpRequest.headerMap(headers, true);
            // Failures while sending or parsing the reply are logged and turned into a Resp
            // failure; the HTTP response is closed either way.
            try (HttpResponse execute = httpRequest.execute()) {
                return JSON.parseObject(execute.body());
            } catch (Exception e) {
                log.error("转发请求失败, targetUrl: {}, method: {} ", targetUrl, request.getMethod(), e);
                return Resp.fail("请求失败");
            }
        }
        return Resp.fail("url中必须携带 " + FORWARDING_TARGET_URL_KEY + " 参数");
    }

}
