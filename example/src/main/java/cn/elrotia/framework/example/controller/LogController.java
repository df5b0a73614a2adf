/*
 * Offers endpoints that exercise the logging module: a plain greeting, a thrown business error and
 * a logged exception. A trace endpoint calls this application's own echo endpoint through Hutool,
 * OkHttp and RestTemplate. echo returns the headers it received, so trace reports, per client,
 * which headers such as the trace id were attached on the way out. Only the OkHttp client is given
 * the module's interceptor here.
 */
package cn.elrotia.framework.example.controller;

import cn.elrotia.framework.core.response.Resp;
import cn.elrotia.framework.core.utils.servlet.ServletUtils;
import cn.elrotia.framework.log.integration.okhttp.LyLogOkHttpInterceptor;
import cn.elrotia.framework.tool.core.exception.BizException;
import cn.hutool.http.HttpRequest;

import com.alibaba.fastjson2.JSON;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

/**
 * 日志部分的示例接口: 请求日志, 链路 id, 出站请求的链路请求头, 异常堆栈
 */
@RestController
@RequestMapping("/log")
public class LogController {

    private static final Logger log = LoggerFactory.getLogger(LogController.class);

    private final RestTemplate restTemplate;

    /**
     * Built once per controller, so every call shares this client's connection pool and
     * interceptor.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(new LyLogOkHttpInterceptor()).build();

    /**
     * Building from RestTemplateBuilder rather than with new RestTemplate() lets Spring apply its
     * registered customizers.
     */
    public LogController(RestTemplateBuilder restTemplateBuilder) {
        this.restTemplate = restTemplateBuilder.build();
    }

    @GetMapping("/hello")
    public Resp<String> hello(@RequestParam(defaultValue = "world") String name) {
        return Resp.ok("hello " + name);
    }

    @GetMapping("/fail")
    public Resp<Void> fail() {
        // Nothing is returned: the exception is left to the framework, and the tests see it as
        // HTTP 500 carrying this message.
        throw new BizException("log demo failure");
    }

    /**
     * 打印一个异常, 堆栈每行末尾带 [loginId,traceId]
     */
    @GetMapping("/error")
    public Resp<Void> error() {
        log.error("log demo error", new IllegalStateException("log demo exception"));
        return Resp.ok();
    }

    /**
     * 用 Hutool, OkHttp, RestTemplate 调用 /log/echo, 返回各自送达的请求头
     */
    @GetMapping("/trace")
    public Resp<Map<String, Object>> trace(HttpServletRequest request) throws Exception {
        // Uses the local port of the current request, so the call reaches this same server
        // instance.
        String url = "http://127.0.0.1:" + request.getLocalPort() + "/log/echo";
        Map<String, Object> received = new LinkedHashMap<>();
        received.put("hutool", JSON.parseObject(HttpRequest.get(url).execute().body()));
        try (Response response = okHttpClient.newCall(new Request.Builder().url(url).build()).execute()) {
            // Try-with-resources closes the OkHttp response and its body after the body has been
            // read.
            received.put("okhttp", JSON.parseObject(response.body().string()));
        }
        received.put("restTemplate", restTemplate.getForObject(url, Map.class));
        return Resp.ok(received);
    }

    @GetMapping("/echo")
    public Map<String, String> echo() {
        return ServletUtils.getHeaders();
    }
}
