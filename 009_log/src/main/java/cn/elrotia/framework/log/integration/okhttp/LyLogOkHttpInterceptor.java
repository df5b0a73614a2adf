/*
 * Adds B3 trace headers and this app's name, host name and IP to each OkHttp request when a trace
 * id exists. It then passes the rebuilt request down the chain; without a trace id the request
 * proceeds unchanged.
 */
package cn.elrotia.framework.log.integration.okhttp;

import cn.elrotia.framework.core.utils.IpUtils;
import cn.elrotia.framework.core.utils.spring.SpringUtils;
import cn.elrotia.framework.log.utils.BraveTracerUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * okhttp拦截器
 *
 */
public class LyLogOkHttpInterceptor implements Interceptor {

    private static final Logger log = LoggerFactory.getLogger(LyLogOkHttpInterceptor.class);

    @Override
    public Response intercept(Chain chain) throws IOException {
        // OkHttp requests are immutable, so headers are added to a builder copied from the
        // original.
        Request.Builder builder = chain.request().newBuilder();

        String traceId = BraveTracerUtils.getTraceString();
        // 如果无法获取到traceId,不必携带请求头
        if (StringUtils.isNotBlank(traceId)) {
            BraveTracerUtils.addTraceId(builder::header);

            String appName = SpringUtils.getProperty("spring.application.name");
            builder.header("x-pre-app-ip", IpUtils.getHostIp());
            // builder.header replaces earlier values, so this overrides the X-B3-TraceId written
            // by addTraceId with the Tracer bean's id.
            builder.header("X-B3-TraceId", traceId);
            builder.header("x-pre-app-key", appName);
            builder.header("x-pre-app-host-name", IpUtils.getHostName());
        } else {
            log.debug("本地threadLocal变量没有正确传递traceId,本次调用不传递traceId");
        }

        return chain.proceed(builder.build());
    }
}
