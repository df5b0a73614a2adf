/*
 * Builds one OpenAPI 3 Docket. Its title and description come from Knife4jApiInfoProperties, and
 * it covers every path of the request handlers that lie in the application's auto-configuration
 * packages. Handlers outside those packages, such as library controllers, are left out of the
 * document.
 */
package cn.elrotia.framework.knife4j.config;

import java.util.List;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.boot.autoconfigure.AutoConfigurationPackages;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;

/**
 * 应用的接口文档: 应用包 (启动类所在包) 下的接口, 标题与描述取自 {@link Knife4jApiInfoProperties}
 */
@Configuration(proxyBeanMethods = false)
public class Knife4jConfig {

    @Bean
    public Docket docket(Knife4jApiInfoProperties apiInfoProperties, BeanFactory beanFactory) {
        // These are the packages recorded for auto-configuration, normally the package of the
        // class marked for auto-configuration. Spring throws here if none were recorded.
        List<String> packages = AutoConfigurationPackages.get(beanFactory);
        return new Docket(DocumentationType.OAS_30)
                .apiInfo(new ApiInfoBuilder()
                        .title(apiInfoProperties.getTitle())
                        .description(apiInfoProperties.getDescription())
                        .build())
                .select()
                .apis(handler -> packages.stream().anyMatch(p -> RequestHandlerSelectors.basePackage(p).test(handler)))
                .paths(PathSelectors.any())
                .build();
    }
}
