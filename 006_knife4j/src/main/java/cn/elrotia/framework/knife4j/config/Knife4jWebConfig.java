package cn.elrotia.framework.knife4j.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.PathMatchConfigurer;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * knife4j 3.0.x (springfox 3) 在 Spring Boot 2.7 上所需的 Spring MVC 配置
 */
@Configuration(proxyBeanMethods = false)
public class Knife4jWebConfig implements WebMvcConfigurer {

    /**
     * springfox 只认 AntPathMatcher 的映射: 不用 Spring Boot 2.6 起默认的 PathPatternParser
     * (等同 spring.mvc.pathmatch.matching-strategy=ant_path_matcher)
     */
    @Override
    public void configurePathMatch(PathMatchConfigurer configurer) {
        configurer.setPatternParser(null);
    }

    /**
     * doc.html 与其静态资源在 knife4j-spring-ui 的 META-INF/resources 下
     */
    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
        registry.addResourceHandler("/doc.html").addResourceLocations("classpath:/META-INF/resources/");
        registry.addResourceHandler("/webjars/**").addResourceLocations("classpath:/META-INF/resources/webjars/");
    }
}
