/*
 * Wraps every public method of a class whose name ends in Controller. When web logging is enabled,
 * it times the call, records "ok" or "fail" with the error message, and then in finally builds a
 * WebLogInfo. That record holds the request's IP, URI, method, serialised arguments and result,
 * and is printed. Logging failures are caught there so they never replace the method's own result
 * or exception.
 */
package cn.elrotia.framework.log;

import cn.elrotia.framework.core.http.HttpRequestServletManager;
import cn.elrotia.framework.core.utils.IpUtils;
import cn.elrotia.framework.core.utils.servlet.ServletUtils;

import com.alibaba.fastjson2.JSON;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.time.StopWatch;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;
import org.springframework.web.multipart.MultipartFile;

/**
 * 支持收集请求参数, 所有的web请求都会拦截
 */
@Aspect // 使用 @Aspect 注解声明一个切面
@Component // 使用 @Component 注解，声明成 Spring 组件
@Order(value = Ordered.HIGHEST_PRECEDENCE + 10) // 使用 @Order 设置一个较高的优先级
public class WebLogAspect {

    private static final Logger log = LoggerFactory.getLogger(WebLogAspect.class);
    @Resource
    private LyLogProperties logProperties;

    /**
     * 所有 *Controller 类的 public 方法作为切入点
     */
    @Pointcut(value = "execution(public * *..*.*Controller.*(..))")
    public void webLog() {
    }

    /**
     * 环绕切面处理器
     *
     * @param point 连接点
     * @throws Throwable 方法执行异常
     */
    @Around(value = "webLog()")
    public Object around(ProceedingJoinPoint point) throws Throwable {
        // 是否开启web日志, 若无直接返回
        if (!logProperties.getEnableWebLog()) {
            // When disabled, no timing, request lookup or serialisation happens.
            return point.proceed();
        }
        // 执行方法
        Object result = null; // 执行信息
        // The status starts as "ok"; only the catch block changes it.
        WebLogInfo.WebLogInfoBuilder builder = WebLogInfo.builder().status("ok");
        StopWatch watch = StopWatch.createStarted();
        try {
            // The assignment keeps the return value for the finally block. It stays null when the
            // method throws.
            return result = point.proceed();
        }catch (Throwable e) {
            builder.status("fail").errorMsg(e.getMessage());
            // The exception is rethrown unchanged, so callers see the controller's own failure
            // while the log is still written in finally.
            throw e;
        }finally {
            // Any exception here is logged and swallowed, including the RuntimeException thrown
            // when there is no current request. An exception escaping finally would otherwise
            // replace the method's outcome.
            try {
                // log
                {
                    // 获取请求对象
                    HttpServletRequest request = ServletUtils.getRequest().orElseThrow(() -> new RuntimeException("request is null"));
                    String ip = IpUtils.getRequestIp(new HttpRequestServletManager(request));
                    // costTime is read while the watch is still running, so it covers the
                    // controller call but not the argument serialisation below.
                    builder.ip(ip)
                           .url(request.getRequestURI())
                           .respData(JSON.toJSONString(result))
                           .costTime(watch.getTime(TimeUnit.MILLISECONDS))
                           .httpMethod(request.getMethod());
                }
                // 打印日志
                {
                    // Stopping happens only after costTime was taken.
                    watch.stop();

                    // 入参
                    Object[] argsValue = point.getArgs();
                    // 筛选exclude filter 打印
                    builder.reqData(JSON.toJSONString(this.argsArrayToList(argsValue)));
                    WebLogInfo webLogInfo = builder.build();
                    webLogInfo.printfLog();
                }
            }catch (Exception e) {
                log.error("error: ", e);
            }
        }
    }
    /**
     * Drops null arguments and servlet, multipart and binding objects before JSON serialisation. A
     * null or empty array gives an empty list.
     */
    private List<Object> argsArrayToList(Object[] paramsArray) {
        if (paramsArray != null && paramsArray.length > 0) {
            return Arrays.stream(paramsArray)
                    .filter(Objects::nonNull)
                    .filter(e -> !this.isFilterObject(e))
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    /**
     * Matches the argument types left out of the logged request data.
     */
    public boolean isFilterObject(final Object o) {
        return o instanceof MultipartFile
                || o instanceof HttpServletRequest
                || o instanceof HttpServletResponse
                || o instanceof BindingResult;
    }

}
