/*
 * Holds the settings the repeat-submit aspect reads: how to get the current user ID, the error to
 * throw, the Redis key prefix and the token header name. The last two default to "repeat_submit"
 * and "request-token" whether the object comes from the builder or the no-arg constructor.
 */
package cn.elrotia.framework.security.submit;

import cn.elrotia.framework.tool.core.exception.Assert;
import cn.elrotia.framework.tool.core.exception.BaseError;

import java.util.function.Supplier;

import javax.annotation.PostConstruct;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 重复提交 定义类
 *
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class RepeatSubmitDefinition {

    /** 获得 当前用户ID，用户IP 防重复 */
    private Supplier<String> userId;

    private BaseError baseError;

    /** redis 防重复提交 key 前缀 */
    @Builder.Default
    private String keyPrefix = defaultKeyPrefix();

    @Builder.Default
    private String headerTokenKey = defaultHeaderTokenKey();

    @PostConstruct
    public void init() {
        check();
    }

    /**
     * Fails fast when userId, baseError or headerTokenKey is unset; keyPrefix is not checked.
     */
    public void check() {
        Assert.notNull(userId, "userId function is null, please config");
        Assert.notNull(baseError, "baseError is null, please config");
        Assert.notEmpty(headerTokenKey, "headerTokenKey is null, please config");
    }

    private static String defaultKeyPrefix() {
        return "repeat_submit";
    }

    private static String defaultHeaderTokenKey() {
        return "request-token";
    }
}
