/*
 * Signing failure, either with a plain message or a message template filled in by placeholders.
 */
package cn.elrotia.framework.sign;

import cn.elrotia.framework.tool.core.exception.BaseException;
import cn.hutool.core.util.StrUtil;

/**
 * 签名异常
 */
public class SignException extends BaseException {

    public SignException(String message) {
        super(message);
    }

    /**
     * @param template 含 {} 占位符的消息模板
     * @param args     占位符的值
     */
    public SignException(String template, Object... args) {
        // Example: ("no key {}", "id-1") gives "no key id-1".
        super(StrUtil.format(template, args));
    }
}
