/*
 * Holds one web request's log record, built by WebLogAspect through the Lombok builder. printfLog
 * shortens oversized fields in place and logs the object as one JSON line, with fields in the
 * order set by @JSONType.
 */
package cn.elrotia.framework.log;

import cn.elrotia.framework.tool.core.StringUtils;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.annotation.JSONType;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * 系统请求日志
 *
 *
 */
@JSONType(orders = {"status", "costTime", "ip", "url", "httpMethod", "reqData", "respData"})
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class WebLogInfo implements Serializable {
    private static final Logger log = LoggerFactory.getLogger(WebLogInfo.class);

    private static final long serialVersionUID = 1L;
    /**
     * http method
     */
    private String httpMethod;
    /**
     * 请求地址
     */
    private String url;
    /**
     * 请求ip
     */
    private String ip;
    /**
     * 请求内容
     */
    private String reqData;
    /**
     * 响应内容
     */
    private String respData;
    /**
     * 业务成败状态
     */
    private String status;
    /**
     * 异常信息, error才有
     */
    private String errorMsg;
    /**
     * 耗时
     */
    private Long costTime;

    // Truncates in place. A 2500-character reqData becomes its first 2000 characters plus "
    // ......". errorMsg is cut at 1000. A second call gives the same result, because the same
    // prefix is kept.
    public void printfLog(){
        if (StringUtils.isNotEmpty(this.reqData) && this.reqData.length() > 2000) {
            this.reqData = this.reqData.substring(0, 2000) + " ......";
        }
        if (StringUtils.isNotEmpty(this.respData) && this.respData.length() > 2000) {
            this.respData = this.respData.substring(0, 2000) + " ......";
        }
        if (StringUtils.isNotEmpty(this.errorMsg) && this.errorMsg.length() > 1000) {
            this.errorMsg = this.errorMsg.substring(0, 1000) + " ......";
        }
        // Each entry is the text "request-" followed by the fastjson2 serialisation of this
        // object.
        log.info("request-{}", JSON.toJSONString(this));
    }
}
