package cn.elrotia.framework.log.utils;

import org.slf4j.MDC;

/**
 * MDC 中的链路信息
 */
public class MDCTraceUtils {

    /**
     * Sleuth 写入 MDC 的 traceId 键
     */
    public static final String TRACE_ID = "traceId";

    /**
     * 当前线程的 traceId, 没有时为 null
     */
    public static String getTraceId() {
        return MDC.get(TRACE_ID);
    }
}
