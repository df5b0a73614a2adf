/*
 * Unchecked business exception whose code and status stay null unless the code-carrying
 * constructor or the BaseError constructor sets them.
 */
package cn.elrotia.framework.tool.core.exception;

import lombok.Getter;

import org.springframework.http.HttpStatus;

/**
 * 业务异常, 可携带错误定义的错误码与 http 状态码
 */
@Getter
public class BizException extends BaseException {

    private Integer code;

    private HttpStatus status;

    public BizException(String message) {
        super(message);
    }

    public BizException(Integer code, String message) {
        super(message);
        this.code = code;
    }

    public BizException(BaseError baseError) {
        // Copies the message, code and status from the error definition. A null baseError throws
        // NullPointerException here.
        super(baseError.getMessage());
        this.code = baseError.getCode();
        this.status = baseError.getStatus();
    }
}
