/*
 * Stores the ApplicationContext in a static field when Spring calls setApplicationContext on the
 * registered bean, and clears it again in destroy. Static helpers can then look up beans and
 * properties from code that Spring does not manage. Before the bean is initialized and after
 * shutdown, getContext returns null and the lookup methods return null rather than throwing.
 */
package cn.elrotia.framework.core.utils.spring;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 持有应用上下文, 供非 Spring 管理的代码获取 bean 与配置
 */
public class SpringUtils implements ApplicationContextAware, DisposableBean {

    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        SpringUtils.context = applicationContext;
    }

    /**
     * 上下文关闭后不再持有它
     */
    @Override
    public void destroy() {
        context = null;
    }

    public static ApplicationContext getContext() {
        return context;
    }

    /**
     * 按类型获取 bean, 没有上下文或没有该 bean 时为 null
     */
    public static <T> T getBean(Class<T> clazz) {
        return context == null ? null : context.getBeanProvider(clazz).getIfAvailable();
    }

    public static String getProperty(String key) {
        return context == null ? null : context.getEnvironment().getProperty(key);
    }
}
