/*
 * Keeps each thread's MDC as a map in a TransmittableThreadLocal. Reads use the current map
 * directly, while put and remove build a changed copy and store that instead. Nothing takes effect
 * until init swaps this adapter into MDC, and values stored in the previous adapter before that
 * point are not carried over.
 */
package org.slf4j;

import com.alibaba.ttl.TransmittableThreadLocal;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.spi.MDCAdapter;

/**
 * 基于 TransmittableThreadLocal 的 MDC 适配器, 交给 TTL 包装的线程池的任务能读到提交线程的 MDC.
 * 每次修改都换一份新的 map (写时复制), 已传给任务的 map 不会再被改动.
 * 放在 org.slf4j 包内, 以便替换 {@link MDC} 包内可见的 mdcAdapter.
 */
public class TtlMDCAdapter implements MDCAdapter {

    /**
     * A single shared instance is installed, so every thread's MDC data lives in the one
     * contextMap below.
     */
    private static final TtlMDCAdapter INSTANCE = new TtlMDCAdapter();

    /**
     * Each thread, or each task started through TTL, sees its own map reference. The map stays
     * null until the first put, remove or setContextMap.
     */
    private final ThreadLocal<Map<String, String>> contextMap = new TransmittableThreadLocal<>();

    /**
     * 把本适配器装为 slf4j 的 MDC 适配器
     */
    public static void init() {
        MDC.mdcAdapter = INSTANCE;
    }

    @Override
    public void put(String key, String val) {
        Map<String, String> map = copy();
        map.put(key, val);
        contextMap.set(map);
    }

    @Override
    public String get(String key) {
        // Reads without copying, because stored maps are never changed after being set.
        Map<String, String> map = contextMap.get();
        return map == null ? null : map.get(key);
    }

    @Override
    public void remove(String key) {
        Map<String, String> map = copy();
        map.remove(key);
        contextMap.set(map);
    }

    @Override
    public void clear() {
        // This removes the thread's slot entirely, so afterwards get returns null and
        // getCopyOfContextMap returns null instead of an empty map.
        contextMap.remove();
    }

    @Override
    public Map<String, String> getCopyOfContextMap() {
        Map<String, String> map = contextMap.get();
        // Callers get their own copy, so changing it cannot alter the stored map.
        return map == null ? null : new HashMap<>(map);
    }

    @Override
    public void setContextMap(Map<String, String> contextMap) {
        // The incoming map is copied, so later changes by the caller do not leak into the MDC.
        this.contextMap.set(new HashMap<>(contextMap));
    }

    private Map<String, String> copy() {
        Map<String, String> map = contextMap.get();
        // A null slot starts a fresh empty map, which is why put and remove work on a thread that
        // has nothing stored yet.
        return map == null ? new HashMap<>() : new HashMap<>(map);
    }
}
