/*
 * Unchecked base exception that carries only a message; BizException extends it.
 */
package cn.elrotia.framework.tool.core.exception;

/**
 * 框架异常的基类
 */
public class BaseException extends RuntimeException {

    public BaseException(String message) {
        super(message);
    }
}
