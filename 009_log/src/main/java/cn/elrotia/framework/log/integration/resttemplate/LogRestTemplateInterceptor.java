/*
 * Acts both as a RestTemplate customizer that installs itself and as the interceptor it installs.
 * For each outgoing request that has a current trace id, it writes trace headers plus this
 * application's name, IP and host name, then sends the request. Without a trace id, the request is
 * sent unchanged and only a debug line is logged.
 */
package cn.elrotia.framework.log.integration.resttemplate;

import cn.elrotia.framework.core.utils.IpUtils;
import cn.elrotia.framework.core.utils.spring.SpringUtils;
import cn.elrotia.framework.log.utils.BraveTracerUtils;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.web.client.RestTemplateCustomizer;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.RestTemplate;

/**
 * RestTemplate 拦截器, 作为 RestTemplateCustomizer 加到 RestTemplateBuilder 构建的每个 RestTemplate 上
 */
public class LogRestTemplateInterceptor implements ClientHttpRequestInterceptor, RestTemplateCustomizer {

    private static final Logger log = LoggerFactory.getLogger(LogRestTemplateInterceptor.class);

    @Override
    public void customize(RestTemplate restTemplate) {
        // The same instance is added to every template. This works because intercept keeps no
        // per-request state in fields.
        restTemplate.getInterceptors().add(this);
    }

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution)
            throws IOException {
        // A blank result means no trace is active on this thread. The request then goes out with
        // no extra headers.
        String traceId = BraveTracerUtils.getTraceString();
        // 如果无法获取到traceId,不必携带请求头
        if (StringUtils.isNotBlank(traceId)) {
            HttpHeaders headers = request.getHeaders();
            // headers::set replaces any existing value for each header that BraveTracerUtils
            // writes, rather than appending a second one.
            BraveTracerUtils.addTraceId(headers::set);

            String appName = SpringUtils.getProperty("spring.application.name");
            headers.set("x-pre-app-ip", IpUtils.getHostIp());
            // This runs after addTraceId, so X-B3-TraceId always carries the traceId string read
            // above, even if addTraceId wrote that header too.
            headers.set("X-B3-TraceId", traceId);
            headers.set("x-pre-app-key", appName);
            headers.set("x-pre-app-host-name", IpUtils.getHostName());
        } else {
            log.debug("本地threadLocal变量没有正确传递traceId,本次调用不传递traceId");
        }
        // The request is sent whichever branch ran, and its result or exception goes straight back
        // to the caller.
        return execution.execute(request, body);
    }
}
