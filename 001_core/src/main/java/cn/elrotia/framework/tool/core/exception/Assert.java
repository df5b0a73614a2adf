/*
 * Static guards that throw a BizException built from the message alone, so the exception has no
 * code and no status.
 */
package cn.elrotia.framework.tool.core.exception;

import cn.elrotia.framework.tool.core.StringUtils;

/**
 * 断言, 不满足时抛出 {@link BizException}
 */
public class Assert {

    public static void notNull(Object obj, String message) {
        if (obj == null) {
            throw new BizException(message);
        }
    }

    public static void notEmpty(String str, String message) {
        // Only null and "" fail this check; a blank string such as " " passes.
        if (StringUtils.isEmpty(str)) {
            throw new BizException(message);
        }
    }

    public static void isFalse(boolean expression, String message) {
        if (expression) {
            throw new BizException(message);
        }
    }
}
