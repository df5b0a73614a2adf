/*
 * Wraps every method annotated with RepeatSubmit and lets it run only when a check passes. In IP
 * mode it hashes the caller's IP, the method and the current user into a Redis key and claims it
 * through Redisson; in TOKEN mode it reads a request header and passes the token to
 * RepeatSubmitManager.checkToken. A failed check throws the error configured in
 * RepeatSubmitDefinition, so the target method is never reached.
 */
package cn.elrotia.framework.security.submit;

import cn.hutool.crypto.digest.DigestUtil;
import cn.elrotia.framework.core.http.HttpRequestServletManager;
import cn.elrotia.framework.core.utils.IpUtils;
import cn.elrotia.framework.core.utils.servlet.ServletUtils;
import cn.elrotia.framework.tool.core.exception.BizException;

import java.lang.reflect.Method;
import java.time.Duration;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.redisson.Redisson;

/**
 * 防止重复提交逻辑处理
 *
 */
@Aspect
public class RepeatSubmitAspect {

    @Resource
    private RepeatSubmitDefinition repeatSubmitDefinition;

    @Resource
    private RepeatSubmitManager repeatSubmitManager;

    @Resource
    private Redisson redisson;


    @Around("@annotation(repeatSubmit)")
    public Object around(ProceedingJoinPoint point, RepeatSubmit repeatSubmit) throws Throwable {
        final String keyPrefix = repeatSubmitDefinition.getKeyPrefix();

        boolean res = false;
        if (repeatSubmit.limitType() == RepeatSubmit.Type.IP) {
            final MethodSignature signature = (MethodSignature)point.getSignature();
            final Method method = signature.getMethod();
            final Class<?> targetClass = method.getDeclaringClass();

            // The MD5 covers IP, declaring class, method name and user ID, so the same user from
            // the same address is blocked per method only; with the default prefix the key reads
            // "repeat_submit::" followed by 32 hex characters.
            String key = keyPrefix +
                "::" +
                DigestUtil.md5Hex(IpUtils.getRequestIp(new HttpRequestServletManager(ServletUtils.getRequestOfNonNull()))
                    + targetClass.getName() + "-" + method.getName()
                    + "-" + repeatSubmitDefinition.getUserId().get());

            // Set only when absent, for lockTime. It is never removed here, so it expires by itself
            // and keeps blocking repeats until then, whichever thread serves them (a lock would
            // let the same thread in again).
            res = redisson.getBucket(key).setIfAbsent("1", Duration.ofSeconds(repeatSubmit.lockTime()));

        } else if (repeatSubmit.limitType() == RepeatSubmit.Type.TOKEN) {
            // A missing or empty header token is rejected before the manager is asked.
            final String token =
                ServletUtils.getHeaders().get(repeatSubmitDefinition.getHeaderTokenKey());
            if (StringUtils.isEmpty(token)) {
                throw new BizException("非法防重令牌");
            }
            res = repeatSubmitManager.checkToken(token);
        }

        if (!res) {
            throw new BizException(repeatSubmitDefinition.getBaseError());
        }

        // Reached only after a passing check; if the target method throws, the IP key still stays
        // until it expires.
        return point.proceed();
    }

}
