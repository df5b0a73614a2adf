/*
 * Active only for servlet web apps, this configuration imports the servlet request handler and the
 * response-format beans and binds the HTTP client properties. Once the MVC handler adapter is
 * ready, it swaps the adapter's JSON body return-value processor for WebWrapReturnValueHandler, so
 * controller results pass through that wrapper before being written.
 */
package cn.elrotia.framework.core;

import cn.elrotia.framework.core.config.properties.LyHttpClientProperties;
import cn.elrotia.framework.core.response.ResponseFormatConfig;
import cn.elrotia.framework.core.response.ServletRequestHandlerImpl;
import cn.elrotia.framework.core.response.format.ResponseFormatHandler;
import cn.elrotia.framework.core.response.wrap.WebWrapReturnValueHandler;
import cn.elrotia.framework.core.utils.spring.SpringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.web.method.support.HandlerMethodReturnValueHandler;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerAdapter;
import org.springframework.web.servlet.mvc.method.annotation.RequestResponseBodyMethodProcessor;

@AutoConfiguration
@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
@EnableConfigurationProperties(LyHttpClientProperties.class)
@Import({ServletRequestHandlerImpl.class, ResponseFormatConfig.class, ResponseFormatHandler.class, SpringUtils.class})
public class LyCoreServletAutoConfiguration {
    private static final Logger log = LoggerFactory.getLogger(LyCoreServletAutoConfiguration.class);

    @PostConstruct
    public void init(){
        log.info("init {}", getClass().getName());
    }

    /**
     * 用 {@link WebWrapReturnValueHandler} 替换 Spring MVC 的 RequestResponseBodyMethodProcessor, 控制器返回的 Resp 由它包装
     */
    @Bean
    public InitializingBean webWrapReturnValueHandlerInstaller(RequestMappingHandlerAdapter adapter) {
        // Spring calls this lambda as afterPropertiesSet once the bean is created. The adapter is
        // injected fully initialized, so its default return-value handlers already exist when the
        // swap runs.
        return () -> {
            // The handlers are copied into a new list so it can be edited and then set back on the
            // adapter as a whole.
            List<HandlerMethodReturnValueHandler> handlers = new ArrayList<>(adapter.getReturnValueHandlers());
            // replaceAll keeps each handler at its index, so the wrapper takes the original
            // processor's place in precedence and is handed that processor. Every
            // RequestResponseBodyMethodProcessor in the list is wrapped; all other handlers stay
            // as they are.
            handlers.replaceAll(handler -> handler instanceof RequestResponseBodyMethodProcessor
                    ? new WebWrapReturnValueHandler((RequestResponseBodyMethodProcessor) handler) : handler);
            // Setting the list replaces the adapter's whole handler set, which is why the
            // untouched handlers are carried along in the copy.
            adapter.setReturnValueHandlers(handlers);
        };
    }
}
