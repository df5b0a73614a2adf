/*
 * Binds settings under the "lingyang-framework.knife4j" prefix: a switch for aggregating the
 * services' swagger docs and the paths to exclude from that aggregation.
 */
package cn.elrotia.framework.knife4j.micro.reactive;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "lingyang-framework.knife4j")
public class PcKnife4jProperties {

    /**
     * 是否开启聚合swagger文档, 默认false:关闭
     */
    private Boolean enable = false;

    /**
     * 指定聚合微服务swagger文档排除的路径集合
     */
    private List<String> excludeUri = new ArrayList<>();

    public Boolean getEnable() {
        return enable;
    }

    public List<String> getExcludeUri() {
        return excludeUri;
    }

    /**
     * Stores the value as given, so binding null replaces the default false.
     */
    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public void setExcludeUri(List<String> excludeUri) {
        this.excludeUri = excludeUri;
    }
}
