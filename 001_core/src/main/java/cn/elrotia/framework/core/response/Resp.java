/*
 * Unified response envelope: every static ok/fail factory ends in restResult, which defaults the
 * HTTP status to OK and stamps the trace id read from the logging MDC. Codes come from
 * ResponseFormatHandler's current format unless a caller or BaseError supplies one. Chain setters
 * adjust an instance afterwards, and wrapOfServlet or wrapReactive turn it into a JSON object
 * whose field names come from the format. The HTTP status is kept on the object but excluded from
 * both Jackson and fastjson serialization.
 */
package cn.elrotia.framework.core.response;

import cn.elrotia.framework.core.response.format.ResponseFormat;
import cn.elrotia.framework.core.response.format.ResponseFormatHandler;
import cn.elrotia.framework.tool.core.exception.BaseError;

import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

import org.slf4j.MDC;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;

/**
 * 统一响应封装类
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Accessors(chain = true)
public class Resp<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 传递 TraceId 的键值
     */
    public static String traceIdKey = "traceId";

    /**
     * 响应码
     */
    private Integer code;


    /**
     * 成功/失败
     */
    private Boolean success;

    /**
     * 提示消息
     */
    private String msg;

    /**
     * 响应数据
     */
    private T data;

    /**
     * 链路id
     */
    private String traceId;


    /**
     * 状态码（响应返回code的时候组装成json对象并不需要status，所以这里忽略不进行保存）
     */
    @JsonIgnore
    @JSONField(serialize = false)
    private HttpStatus status;


    // success ==========================================================================================================

    public static <T> Resp<T> ok() {
        // The success code is looked up from the format on every call rather than stored.
        Integer successCodeValue = ResponseFormatHandler.getFormat().getResponseCode().getSuccess();
        return restResult(HttpStatus.OK, null, true, successCodeValue, "success");
    }

    public static <T> Resp<T> ok(T data) {
        Integer successCodeValue = ResponseFormatHandler.getFormat().getResponseCode().getSuccess();
        return restResult(HttpStatus.OK, data, true, successCodeValue, "success");
    }

    public static <T> Resp<T> ok(T data, String msg) {
        Integer successCodeValue = ResponseFormatHandler.getFormat().getResponseCode().getSuccess();
        return restResult(HttpStatus.OK, data, true, successCodeValue, msg);
    }

    // fail =============================================================================================================

    public static <T> Resp<T> fail() {
        // Failures built here still carry HTTP 200; only the code, success flag and message mark
        // them as failures.
        Integer defaultFailCodeValue = ResponseFormatHandler.getFormat().getResponseCode().getFail();
        return restResult(HttpStatus.OK, null, false, defaultFailCodeValue, "fail");
    }

    public static <T> Resp<T> fail(String msg) {
        Integer defaultFailCodeValue = ResponseFormatHandler.getFormat().getResponseCode().getFail();
        return restResult(HttpStatus.OK, null, false, defaultFailCodeValue, msg);
    }

    public static <T> Resp<T> fail(HttpStatus status, String msg) {
        Integer defaultFailCodeValue = ResponseFormatHandler.getFormat().getResponseCode().getFail();
        return restResult(status, null, false, defaultFailCodeValue, msg);
    }

    /**
     * 提供基于枚举的错误码方法，快速类型转换
     *
     * @param baseError 错误枚举
     * @param <T>       拟转换类型
     * @return 响应结果对象
     */
    public static <T> Resp<T> fail(BaseError baseError) {
        // Unlike fail(BaseError, T), this takes the enum's code as is, with no fallback to the
        // format's fail code when it is null. A null status from the enum still becomes OK in
        // restResult.
        return restResult(baseError.getStatus(), null, false, baseError.getCode(), baseError.getMessage());
    }

    public static <T> Resp<T> fail(Integer code, String msg) {
        // A null code falls back to the format's fail code; a given code is kept unchanged.
        code = Optional.ofNullable(code).orElse(ResponseFormatHandler.getFormat().getResponseCode().getFail());
        return restResult(HttpStatus.OK, null, false, code, msg);
    }

    public static <T> Resp<T> fail(HttpStatus status, Integer code, String msg) {
        code = Optional.ofNullable(code).orElse(ResponseFormatHandler.getFormat().getResponseCode().getFail());
        return restResult(status, null, false, code, msg);
    }

    /**
     * 提供 data 类型的错误
     *
     * @param code 错误码
     * @param msg  错误信息
     * @param data 错误数据
     * @param <T>  data 类型
     * @return 响应结果对象
     */
    public static <T> Resp<T> fail(Integer code, String msg, T data) {
        code = Optional.ofNullable(code).orElse(ResponseFormatHandler.getFormat().getResponseCode().getFail());
        // Passes a null status, which restResult turns into HTTP 200.
        return restResult(null, data, false, code, msg);
    }

    public static <T> Resp<T> fail(HttpStatus status, Integer code, String msg, T data) {
        code = Optional.ofNullable(code).orElse(ResponseFormatHandler.getFormat().getResponseCode().getFail());
        return restResult(status, data, false, code, msg);
    }

    /**
     * 提供基于枚举的错误码方法，快速类型转换
     *
     * @param error 错误枚举
     * @param data  错误数据
     * @param <T>   拟转换类型
     * @return 响应结果对象
     */
    public static <T> Resp<T> fail(BaseError error, T data) {
        Integer code = Optional.ofNullable(error.getCode())
                .orElse(ResponseFormatHandler.getFormat().getResponseCode().getFail());
        return restResult(error.getStatus(), data, false, code, error.getMessage());
    }


    /**
     * Null resets the code to the format's fail code instead of leaving it null.
     */
    public Resp<T> code(Integer code) {
        this.code = Optional.ofNullable(code)
                .orElse(ResponseFormatHandler.getFormat().getResponseCode().getFail());
        return this;
    }

    public Resp<T> data(T data) {
        this.data = data;
        return this;
    }

    public Resp<T> msg(String msg) {
        this.msg = msg;
        return this;
    }

    /**
     * Only the message and code are taken from the enum; success and status keep their current
     * values, and a null enum code is stored as null.
     */
    public Resp<T> codeAndMsg(BaseError baseError) {
        this.msg = baseError.getMessage();
        this.code = baseError.getCode();
        return this;
    }

    public JSONObject wrapOfServlet() {
        return wrap(ResponseFormatHandler.getFormat());
    }

    public JSONObject wrapReactive(HttpHeaders httpHeaders) {
        // The format is chosen from the headers passed in, so the field names can differ from
        // those of wrapOfServlet.
        return wrap(ResponseFormatHandler.getFormat(httpHeaders));
    }

    /**
     * Writes five keys: message, code, data and success under the names the format supplies, and
     * the trace id under the fixed ResponseFormat.TRACE_ID. Status is never written.
     */
    private JSONObject wrap(ResponseFormat format) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(format.getMessageName(), msg);
        jsonObject.put(format.getCodeName(), code);
        jsonObject.put(format.getDataName(), data);
        jsonObject.put(format.getSuccessName(), success);
        jsonObject.put(ResponseFormat.TRACE_ID, traceId);
        return jsonObject;
    }


    public static <T> Resp<T> restResult(HttpStatus status, T data, boolean success, Integer code, String msg) {
        // A null status becomes OK here, which is how the fail overloads without a status still
        // yield 200.
        status = Optional.ofNullable(status).orElse(HttpStatus.OK);
        Resp<T> apiResult = new Resp<>();
        apiResult.setCode(code);
        apiResult.setData(data);
        apiResult.setStatus(status);
        apiResult.setMsg(msg);
        apiResult.setSuccess(success);
        // A missing MDC entry gives an empty trace id rather than null.
        apiResult.setTraceId(Optional.ofNullable(MDC.get(traceIdKey)).orElse(""));
        return apiResult;
    }

    /**
     * 设置结果的 traceId key 键
     */
    public static void setTraceIdKey(String traceIdKey) {
        // Changes the shared static key, which affects every later restResult call in the
        // application.
        Resp.traceIdKey = traceIdKey;
    }

}
