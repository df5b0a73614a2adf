/*
 * Shows the rate-limit and repeat-submit annotations on trivial handlers, whose bodies only return
 * fixed strings. The token endpoint hands out a token from RepeatSubmitManager, which a client
 * then sends on the token-guarded submit.
 */
package cn.elrotia.framework.example.controller;

import cn.elrotia.framework.core.response.Resp;
import cn.elrotia.framework.security.ratelimit.LimitTypeEnum;
import cn.elrotia.framework.security.ratelimit.RateLimit;
import cn.elrotia.framework.security.submit.RepeatSubmit;
import cn.elrotia.framework.security.submit.RepeatSubmitManager;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 限流与防重复提交的示例接口
 */
@RestController
@RequestMapping("/security")
public class SecurityController {

    @Resource
    private RepeatSubmitManager repeatSubmitManager;

    /**
     * 每个 IP 2 秒内最多 3 次
     */
    @GetMapping("/rate-limit")
    @RateLimit(key = "example_rate_limit", time = 2, count = 3, limitType = LimitTypeEnum.IP)
    public Resp<String> rateLimit() {
        return Resp.ok("passed");
    }

    /**
     * 防重令牌, 在请求头 request-token 中携带
     */
    @GetMapping("/token")
    public Resp<String> token() {
        return Resp.ok(repeatSubmitManager.createToken());
    }

    /**
     * Guarded per caller IP with a lock time of 3, so a second POST from the same IP inside that
     * time is refused.
     */
    @PostMapping("/submit-ip")
    @RepeatSubmit(lockTime = 3)
    public Resp<String> submitIp() {
        return Resp.ok("submitted");
    }

    /**
     * Keys on the request token instead of the IP, so each token passes only once.
     */
    @PostMapping("/submit-token")
    @RepeatSubmit(limitType = RepeatSubmit.Type.TOKEN)
    public Resp<String> submitToken() {
        return Resp.ok("submitted");
    }
}
