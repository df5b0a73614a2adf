/*
 * Renders a throwable's stack trace for Logback, keeps only the lines that contain every
 * configured filter word, and appends the MDC login id and trace id to each remaining line. The
 * static pattern stays null until init compiles one. Until then every line passes unfiltered.
 */
package cn.elrotia.framework.log;

import ch.qos.logback.classic.pattern.ThrowableProxyConverter;
import ch.qos.logback.classic.spi.IThrowableProxy;

import cn.elrotia.framework.log.utils.MDCTraceUtils;
import cn.elrotia.framework.tool.core.CollectionUtils;
import cn.elrotia.framework.tool.core.StringUtils;

import java.util.Arrays;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.slf4j.MDC;

/**
 *
 * 压缩堆栈转换器
 * 压缩堆栈打印，把一串trace Id打印到每一行中，方便跟踪日志。
 *
 *
 */
public class CompressedStackTraceConverter extends ThrowableProxyConverter {
    public static Pattern pattern;

    /**
     * Builds one lookahead per word. For example, ["dao", "Service"] becomes
     * "(?=.*dao)(?=.*Service)", which a line matches only if it contains both words in any order.
     * The words go in as raw regex. An empty list returns early and leaves the pattern as it was.
     */
    public static void init(LyLogProperties logProperties) {
        if (CollectionUtils.isEmpty(logProperties.getThrowableFilter())) {
            return;
        }
        StringBuilder regexp = new StringBuilder();
        for(String word : logProperties.getThrowableFilter()) {
            regexp.append("(?=.*")
                .append(word)
                .append(")");
        }
        pattern = Pattern.compile(regexp.toString());
    }

    @Override
    protected String throwableProxyToString(IThrowableProxy tp) {
        String original = super.throwableProxyToString(tp);
        String loginId = StringUtils.defaultString(MDC.get("X-LoginId"), "");
        String traceId = StringUtils.defaultString(MDCTraceUtils.getTraceId(), "");
        // With both values empty the suffix is " []". With loginId "u1" and no trace id it is "
        // [u1,]".
        String content = StringUtils.isAllEmpty(loginId, traceId) ? "" :  loginId + "," + traceId;
        String suffix = " [" + content + "]";

        // The separator is chosen by whether the rendered trace holds any CRLF; otherwise it is
        // LF.
        String lineFeed = !original.contains("\r\n") ? "\n" : "\r\n";
        if(Objects.nonNull(pattern)) {
            // Each kept line gets its separator back so the replaceAll below still finds one after
            // every line. If no line matches, the result is an empty string.
            original = Arrays.stream(original.split(lineFeed))
                    .filter(line -> pattern.matcher(line).find())
                    .map(line -> line + lineFeed)
                    .collect(Collectors.joining());
        }

        // append the login id and trace id to the end of each line
        return original.replaceAll(lineFeed, suffix + lineFeed);

    }
}
