package cn.elrotia.framework.core.response;

import cn.elrotia.framework.core.constant.WebType;

/**
 * reactive 应用的 {@link RequestHandler}. 响应式请求不绑定线程, 请求头由调用方通过
 * {@link Resp#wrapReactive} 传入, 因此这里没有请求头可读
 */
public class ReactiveRequestHandlerImpl implements RequestHandler {

    @Override
    public String getHeader(String name) {
        return null;
    }

    @Override
    public WebType getWebType() {
        return WebType.REACTIVE;
    }
}
