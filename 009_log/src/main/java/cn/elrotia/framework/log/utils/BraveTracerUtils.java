/*
 * Reads the current Brave trace context for outgoing HTTP calls. One method gets the trace id from
 * the Spring Tracer bean; the other writes trace, span and parent span ids through a caller-given
 * header setter.
 */
package cn.elrotia.framework.log.utils;

import brave.Tracer;
import brave.Tracing;
import brave.propagation.TraceContext;

import cn.elrotia.framework.core.utils.spring.SpringUtils;

import java.util.Objects;
import java.util.function.BiConsumer;

import org.apache.commons.lang3.StringUtils;

public class BraveTracerUtils {

    /**
     * 将当前span的跟踪信息写入请求头
     *
     */
    public static void addTraceId(BiConsumer<String, String> headers) {
        // Uses the static current tracer rather than the Spring bean used by getTraceString.
        Tracer tracer = Tracing.currentTracer();
        if (!Objects.isNull(tracer)) {
            TraceContext context = tracer.currentSpan().context();
            headers.accept("X-B3-TraceId", context.traceIdString());
            headers.accept("X-B3-SpanId", context.spanIdString());

            // 没有父span时以当前span作为父span
            if (StringUtils.isBlank(context.parentIdString())) {
                headers.accept("X-B3-ParentSpanId", context.spanIdString());
            } else {
                headers.accept("X-B3-ParentSpanId", context.parentIdString());
            }
        }
    }

    /**
     * 获取客户端跟踪id
     */
    public static String getTraceString() {
        Tracer tracer = SpringUtils.getBean(Tracer.class);
        if (Objects.isNull(tracer)
                || Objects.isNull(tracer.currentSpan())
                || Objects.isNull(tracer.currentSpan().context())) {
            // An empty string means no trace; callers check it with isNotBlank and then skip
            // header propagation.
            return "";
        }
        return tracer.currentSpan().context().traceIdString();
    }

}
