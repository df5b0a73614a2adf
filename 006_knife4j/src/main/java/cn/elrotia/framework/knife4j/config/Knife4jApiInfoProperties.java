/*
 * Binds the API document title and description from configuration. Both stay null when unset, and
 * Knife4jConfig passes them into the document info.
 */
package cn.elrotia.framework.knife4j.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 接口文档信息, 绑定 lingyang-framework.knife4j.api-info.*
 */
@ConfigurationProperties(prefix = "lingyang-framework.knife4j.api-info")
public class Knife4jApiInfoProperties {

    /**
     * 文档标题
     */
    private String title;

    /**
     * 文档描述
     */
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Spring Boot's property binding fills this mutable class through its setters.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
