/*
 * Error definition that pairs HTTP 429 with code 4290 and a repeat-submission message, for
 * BaseError-based handling.
 */
package cn.elrotia.framework.example.model;

import cn.elrotia.framework.tool.core.exception.BaseError;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.springframework.http.HttpStatus;

/**
 * 示例的安全相关错误
 */
@Getter
@AllArgsConstructor
public enum SecurityError implements BaseError {
    REPEAT_SUBMIT(HttpStatus.TOO_MANY_REQUESTS, 4290, "请勿重复提交");

    private final HttpStatus status;
    private final Integer code;
    private final String message;
}
