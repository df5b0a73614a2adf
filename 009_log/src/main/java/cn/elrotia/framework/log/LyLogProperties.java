/*
 * Binds the "lingyang-framework.log" settings: a switch for web request logging, on by default,
 * and the stack-trace filter words.
 */
package cn.elrotia.framework.log;

import java.util.Collections;
import java.util.List;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties(prefix = "lingyang-framework.log")
public class LyLogProperties {

    /**
     * 是否开启web请求日志
     */
    private Boolean enableWebLog = Boolean.TRUE;

    /**
     * Every word must appear in a stack-trace line for it to be kept. The empty default leaves
     * traces unfiltered.
     */
    private List<String> throwableFilter = Collections.emptyList();
}
