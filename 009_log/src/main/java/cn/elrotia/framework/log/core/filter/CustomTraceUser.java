/*
 * Supplies the current user's login id for outgoing trace headers.
 */
package cn.elrotia.framework.log.core.filter;

/**
 * 获取当前登录用户
 *
 */
@FunctionalInterface
public interface CustomTraceUser {
    String getLoginId();
}
