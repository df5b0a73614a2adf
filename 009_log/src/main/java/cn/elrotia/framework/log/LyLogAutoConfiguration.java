/*
 * Auto-configuration for the logging module. It imports the RestTemplate interceptor, the MDC
 * field customizer, the web log aspect and the startup runner, and binds LyLogProperties. After
 * construction it installs the TTL MDC adapter, hands the trace id key name to Resp, and registers
 * a Hutool HTTP request interceptor. It also supplies a fallback CustomTraceUser.
 */
package cn.elrotia.framework.log;

import cn.hutool.http.GlobalInterceptor;
import cn.elrotia.framework.core.response.Resp;
import cn.elrotia.framework.log.core.customizer.MdcFieldCustomizerConfig;
import cn.elrotia.framework.log.core.filter.CustomTraceUser;
import cn.elrotia.framework.log.integration.hutoolhttp.LyLogHutoolHttpInterceptor;
import cn.elrotia.framework.log.integration.resttemplate.LogRestTemplateInterceptor;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.TtlMDCAdapter;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;

@AutoConfiguration
@Import({LogRestTemplateInterceptor.class, MdcFieldCustomizerConfig.class, WebLogAspect.class,
    LogRunner.class})
@EnableConfigurationProperties(LyLogProperties.class)
public class LyLogAutoConfiguration {
    private static final Logger log = LoggerFactory.getLogger(LyLogAutoConfiguration.class);

    @PostConstruct
    public void init() {
        // MDC Copy上下文拷贝，支持子线程获取
        TtlMDCAdapter.init();
        // Resp is given "traceId" as the key name for its trace id.
        Resp.setTraceIdKey("traceId");
        // The interceptor goes onto Hutool's global singleton, so it applies to Hutool HTTP
        // requests made anywhere in the process.
        GlobalInterceptor.INSTANCE.addRequestInterceptor(new LyLogHutoolHttpInterceptor());
        log.info("init {}", getClass().getName());
    }

    // Used only when the application defines no CustomTraceUser of its own. The lambda returns
    // null for every call.
    @Bean
    @ConditionalOnMissingBean(CustomTraceUser.class)
    public CustomTraceUser defaultCustomTraceUser() {
        return () -> null;
    }

}
