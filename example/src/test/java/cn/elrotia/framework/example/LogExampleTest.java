/*
 * Checks the logging module against console output captured from the running application. One test
 * reads the per-request log line and its on/off switch. One checks that outgoing calls carry the
 * trace headers and that logged stack lines end with the login id and the trace id. One checks
 * that an MDC value reaches a task on a TTL-wrapped executor.
 */
package cn.elrotia.framework.example;

import static org.assertj.core.api.Assertions.assertThat;

import cn.elrotia.framework.log.CompressedStackTraceConverter;
import cn.elrotia.framework.log.LyLogProperties;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.ttl.threadpool.TtlExecutors;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ExtendWith(OutputCaptureExtension.class)
class LogExampleTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private LyLogProperties logProperties;

    /**
     * JUnit makes a new instance per test method, so each test gets its own eight-character tag to
     * find its requests and log lines among all the captured output.
     */
    private final String run = UUID.randomUUID().toString().substring(0, 8);

    /**
     * Splits on any line break via \R and keeps only the lines that contain part.
     */
    private List<String> lines(CapturedOutput output, String part) {
        return Arrays.stream(output.getOut().split("\\R")).filter(l -> l.contains(part)).collect(Collectors.toList());
    }

    private JSONObject get(String url, String loginId) {
        HttpHeaders headers = new HttpHeaders();
        // Sets the login id that the trace test expects in forwarded headers and in log-line
        // suffixes.
        headers.set("X-LoginId", loginId);
        return JSON.parseObject(rest.exchange(url, HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody());
    }

    @Test
    void webLogLogsEachControllerCall(CapturedOutput output) {
        rest.getForObject("/log/hello?name=" + run, String.class);
        List<String> logged = lines(output, "request-{");
        // Exactly one request line mentions this run's name, so each controller call is logged
        // once.
        assertThat(logged).filteredOn(l -> l.contains(run)).hasSize(1);
        // The request record is the JSON after the first "request-" in the last matching line.
        JSONObject info = JSON.parseObject(logged.get(logged.size() - 1).split("request-", 2)[1]);
        assertThat(info).containsEntry("status", "ok").containsEntry("url", "/log/hello").containsEntry("httpMethod", "GET")
                .containsKeys("costTime", "ip");
        assertThat(info.getString("reqData")).contains(run);
        assertThat(info.getString("respData")).contains("hello " + run);

        ResponseEntity<String> failed = rest.getForEntity("/log/fail", String.class);
        assertThat(failed.getStatusCodeValue()).isEqualTo(500);
        assertThat(failed.getBody()).contains("log demo failure");
        assertThat(lines(output, "\"url\":\"/log/fail\"")).anyMatch(l -> l.contains("\"status\":\"fail\""));

        // The properties bean is shared by the running application, so turning logging off is
        // undone in finally even when the call fails.
        logProperties.setEnableWebLog(false);
        try {
            rest.getForObject("/log/hello?name=off-" + run, String.class);
        } finally {
            logProperties.setEnableWebLog(true);
        }
        assertThat(lines(output, "off-" + run)).isEmpty();
    }

    @Test
    void outgoingCallsAndLoggedExceptionsCarryTheTrace(CapturedOutput output) {
        JSONObject resp = get("/log/trace", "u-" + run);
        String traceId = resp.getString("traceId");
        assertThat(traceId).isNotEmpty();
        for (String client : new String[] {"hutool", "okhttp", "restTemplate"}) {
            // Keys are case-insensitive because the clients may send header names in different
            // cases.
            Map<String, Object> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            headers.putAll(resp.getJSONObject("data").getJSONObject(client));
            assertThat(headers).as(client).containsEntry("X-B3-TraceId", traceId)
                    .containsEntry("x-pre-app-key", "lingyang-example").containsKeys("x-pre-app-ip", "x-pre-app-host-name");
            // X-LoginId is checked on the Hutool call only.
            if (client.equals("hutool")) {
                assertThat(headers).containsEntry("X-LoginId", "u-" + run);
            }
        }

        // The suffix is " [loginId,traceId]", built from the trace id returned by the error call.
        String suffix = " [u-" + run + "," + get("/log/error", "u-" + run).getString("traceId") + "]";
        // Every line with the suffix must end with it, the exception line must be among them, and
        // more than five such lines shows that the stack frames carry it too.
        assertThat(lines(output, suffix)).allMatch(l -> l.endsWith(suffix))
                .contains("java.lang.IllegalStateException: log demo exception" + suffix).hasSizeGreaterThan(5);

        LyLogProperties filter = new LyLogProperties();
        filter.setThrowableFilter(Arrays.asList("elrotia", "LogController"));
        // With a filter for "elrotia" and "LogController", every "at" frame after the newest error
        // must contain both words and still end with the suffix.
        CompressedStackTraceConverter.init(filter);
        try {
            String filtered = " [f-" + run + "," + get("/log/error", "f-" + run).getString("traceId") + "]";
            String out = output.getOut();
            assertThat(out.substring(out.lastIndexOf("log demo error")).split("\\R")).filteredOn(l -> l.startsWith("\tat "))
                    .isNotEmpty().allMatch(l -> l.contains("elrotia") && l.contains("LogController") && l.endsWith(filtered));
        } finally {
            // Clearing the static pattern in finally keeps the filter from reaching other tests
            // when an assertion fails.
            CompressedStackTraceConverter.pattern = null;
        }
    }

    @Test
    void mdcReachesTaskOfTtlWrappedExecutor() throws Exception {
        ExecutorService pool = TtlExecutors.getTtlExecutorService(Executors.newSingleThreadExecutor());
        try {
            // The empty task creates the single pool thread first, so the MDC value set afterwards
            // can reach the later task only by being captured at submit.
            pool.submit(() -> { }).get();
            MDC.put("ttl-check", run);
            assertThat(pool.submit(() -> MDC.get("ttl-check")).get()).isEqualTo(run);
        } finally {
            MDC.remove("ttl-check");
            pool.shutdownNow();
        }
    }
}
