/*
 * Issues one-time tokens against repeat submission: createToken stores a random id in Redis for 30
 * minutes, and checkToken consumes it. A token passes once; after that, or after it expires, the
 * check returns false.
 */
package cn.elrotia.framework.security.submit;

import cn.hutool.core.util.IdUtil;

import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.redisson.Redisson;

/**
 * 防重令牌: 令牌存于 redis, 每个令牌只能通过一次
 */
public class RepeatSubmitManager {

    /** 令牌有效期, 分钟 */
    private static final long TOKEN_TIMEOUT_MINUTES = 30;

    @Resource
    private RepeatSubmitDefinition repeatSubmitDefinition;

    @Resource
    private Redisson redisson;

    /**
     * 生成令牌, 客户端在请求头 {@link RepeatSubmitDefinition#getHeaderTokenKey()} 中携带
     */
    public String createToken() {
        String token = IdUtil.fastSimpleUUID();
        redisson.getBucket(tokenKey(token)).set(token, TOKEN_TIMEOUT_MINUTES, TimeUnit.MINUTES);
        return token;
    }

    /**
     * 校验并消费令牌, 令牌存在时删除并返回 true
     */
    public boolean checkToken(String token) {
        // delete reports whether the key existed, so a second check with the same token returns
        // false.
        return redisson.getBucket(tokenKey(token)).delete();
    }

    private String tokenKey(String token) {
        return repeatSubmitDefinition.getKeyPrefix() + "::token::" + token;
    }
}
