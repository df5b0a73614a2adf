package cn.elrotia.framework.security.ratelimit;

/**
 *  常数
 */
public interface RateLimitCons {

    /** 限流限制 剩余时长 参数 */
    String REMAINING_TIME_ARG = "${remainingTime}";

}
