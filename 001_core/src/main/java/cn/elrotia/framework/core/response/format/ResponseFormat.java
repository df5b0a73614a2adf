/*
 * Describes how responses are shaped: the JSON field names for code, success, message and data,
 * the ResponseCode values, whether error codes also become the HTTP status, and which request
 * headers mark a caller whose response gets the default shape. The constructor fills the field
 * names from Resp's getters, so they start as Resp's own property names. init() parses the header
 * rule into the static map that ResponseFormatHandler scans.
 */
package cn.elrotia.framework.core.response.format;

import cn.hutool.core.lang.func.LambdaUtil;
import cn.elrotia.framework.core.response.Resp;
import cn.elrotia.framework.tool.core.exception.Assert;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 返回值格式
 */
@ToString
@Getter
@Setter
public class ResponseFormat {

    /** 跟踪id, 默认是traceId */
    public static String TRACE_ID = "traceId";

    /**
     * 返回值 code 别名
     */
    private String codeName;

    /**
     * 返回值 success 别名
     */
    private String successName;

    /**
     * 返回值 message 别名
     */
    private String messageName;

    /**
     * 返回值 data 别名
     */
    private String dataName;

    /**
     * 响应结果code
     */
    private final ResponseCode responseCode;

    /**
     * 不包裹响应格式请求头 from=inner;SERVICE=FORWARD
     */
    private String noWrapFormatHeader = "from=inner";

    /**
     * 是否启用http状态码，如果为true, 则错误码会设置到http状态码
     */
    private Boolean enableHttpErrorStatus = Boolean.TRUE;

    /**
     * Shared by every instance and only ever added to; each key is a header name and each value is
     * the set of header values that select the default format.
     */
    public static final Map<String, Set<String>> noWrapFormatHeaderMap = new HashMap<>();

    @PostConstruct
    public void init() {
        // Splits on ';' then '=', so "from=inner;SERVICE=FORWARD" gives {from=[inner],
        // SERVICE=[FORWARD]}; a pair without '=' throws ArrayIndexOutOfBoundsException.
        Arrays.stream(this.noWrapFormatHeader.split(";")).forEach(e -> {
            String[] split = e.split("=");
            String key = split[0];
            String value = split[1];
            Set<String> data = noWrapFormatHeaderMap.getOrDefault(key, new HashSet<>());
            data.add(value);
            noWrapFormatHeaderMap.put(key, data);
        });
    }

    public ResponseFormat(ResponseCode responseCode) {
        this.responseCode = responseCode;
        Assert.notNull(responseCode, "responseCode is null");
        this.responseCode.check();
        this.codeName = LambdaUtil.<Resp<?>>getFieldName(Resp::getCode);
        this.dataName = LambdaUtil.<Resp<?>>getFieldName(Resp::getData);
        this.messageName = LambdaUtil.<Resp<?>>getFieldName(Resp::getMsg);
        this.successName = LambdaUtil.<Resp<?>>getFieldName(Resp::getSuccess);
    }

}
