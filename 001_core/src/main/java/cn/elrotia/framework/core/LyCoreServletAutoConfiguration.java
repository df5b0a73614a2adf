package cn.elrotia.framework.core;

import cn.elrotia.framework.core.response.ServletRequestHandlerImpl;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.context.annotation.Import;

/**
 * Active only in servlet web applications, while the gateway configuration covers reactive ones,
 * so at most one of the two handlers gets imported.
 */
@AutoConfiguration
@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
@Import({ServletRequestHandlerImpl.class})
public class LyCoreServletAutoConfiguration {
    private static final Logger log = LoggerFactory.getLogger(LyCoreServletAutoConfiguration.class);

    @PostConstruct
    public void init(){
        log.info("init {}", getClass().getName());
    }

}
