/*
 * Registers the shared response-format beans, the reactive request handler and the Spring utility
 * bean only when the application runs as a reactive web app. Its servlet counterpart imports the
 * same response-format beans with the servlet request handler instead.
 */
package cn.elrotia.framework.core;

import cn.elrotia.framework.core.response.ReactiveRequestHandlerImpl;
import cn.elrotia.framework.core.response.ResponseFormatConfig;
import cn.elrotia.framework.core.response.format.ResponseFormatHandler;
import cn.elrotia.framework.core.utils.spring.SpringUtils;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.context.annotation.Import;

/**
 * 对gateway相关的配置
 */
@AutoConfiguration
@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.REACTIVE)
@Import({ReactiveRequestHandlerImpl.class, ResponseFormatConfig.class, ResponseFormatHandler.class, SpringUtils.class})
public class LyCoreGatewayAutoConfiguration {
    private static final Logger log = LoggerFactory.getLogger(LyCoreGatewayAutoConfiguration.class);

    @PostConstruct
    public void init(){
        // Logs the class name once after construction, so startup logs show that this
        // configuration was picked.
        log.info("init {}", getClass().getName());
    }

}
