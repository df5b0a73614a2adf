package cn.elrotia.framework.tool.core.exception;

import org.springframework.http.HttpStatus;

/**
 * 错误定义, 通常由错误枚举实现
 */
public interface BaseError {

    /**
     * http 状态码
     */
    HttpStatus getStatus();

    /**
     * 错误码
     */
    Integer getCode();

    /**
     * 错误信息
     */
    String getMessage();
}
