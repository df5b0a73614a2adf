/*
 * Adds trace and caller headers to each outgoing Hutool HTTP request, but only when a trace id
 * exists. It first reads X-LoginId from the current servlet request, if there is one. It then
 * writes B3 ids through BraveTracerUtils, plus this app's name, host name and IP. The login id
 * falls back to the CustomTraceUser bean.
 */
package cn.elrotia.framework.log.integration.hutoolhttp;

import cn.hutool.http.HttpBase;
import cn.hutool.http.HttpInterceptor;
import cn.elrotia.framework.core.utils.IpUtils;
import cn.elrotia.framework.core.utils.servlet.ServletUtils;
import cn.elrotia.framework.core.utils.spring.SpringUtils;
import cn.elrotia.framework.log.core.filter.CustomTraceUser;
import cn.elrotia.framework.log.utils.BraveTracerUtils;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LyLogHutoolHttpInterceptor implements HttpInterceptor {

    private static final Logger log = LoggerFactory.getLogger(LyLogHutoolHttpInterceptor.class);

    @Override
    public void process(HttpBase httpBase) {
        String traceId = BraveTracerUtils.getTraceString();
        // The lambda below sets the id through an AtomicReference because captured locals must be
        // effectively final; it stays null without a servlet request.
        AtomicReference<String> loginId = new AtomicReference<>();
        Optional<HttpServletRequest> request = ServletUtils.getRequest();
        request.ifPresent(e -> loginId.set(e.getHeader("X-LoginId")));
        // 如果无法获取到traceId,不必携带请求头
        if (StringUtils.isNotBlank(traceId)) {
            CustomTraceUser traceUser = SpringUtils.getBean(CustomTraceUser.class);
            String appName = SpringUtils.getProperty("spring.application.name");
            BraveTracerUtils.addTraceId(httpBase::header);
            // Sets X-B3-TraceId again, this time to the id read from the Spring Tracer bean, after
            // addTraceId wrote its own.
            httpBase.header("X-B3-TraceId", traceId);
            httpBase.header("x-pre-app-key", appName);
            httpBase.header("x-pre-app-host-name", IpUtils.getHostName());
            httpBase.header("x-pre-app-ip", IpUtils.getHostIp());
            // defaultString uses the incoming header when it is non-null, else the bean's login
            // id; an empty incoming value is kept as is.
            httpBase.header("X-LoginId", StringUtils.defaultString(loginId.get(), traceUser.getLoginId()));
        } else {
            log.debug("本地threadLocal变量没有正确传递traceId,本次调用不传递traceId");
        }
    }
}
