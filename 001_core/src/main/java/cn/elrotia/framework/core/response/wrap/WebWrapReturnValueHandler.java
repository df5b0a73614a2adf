/*
 * Wraps Spring's RequestResponseBodyMethodProcessor so that handler methods declared to return
 * Resp set the HTTP status from the Resp and send its servlet-wrapped form as the body; all other
 * return values go to the processor unchanged.
 */
package cn.elrotia.framework.core.response.wrap;

import cn.elrotia.framework.core.response.Resp;
import cn.elrotia.framework.core.utils.servlet.ServletUtils;

import java.util.Objects;

import javax.servlet.http.HttpServletResponse;

import org.springframework.core.MethodParameter;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodReturnValueHandler;
import org.springframework.web.method.support.ModelAndViewContainer;
import org.springframework.web.servlet.mvc.method.annotation.RequestResponseBodyMethodProcessor;

public class WebWrapReturnValueHandler implements HandlerMethodReturnValueHandler {

    private final RequestResponseBodyMethodProcessor target;

    public WebWrapReturnValueHandler(RequestResponseBodyMethodProcessor target) {
        this.target = target;
    }

    @Override
    public boolean supportsReturnType(MethodParameter returnType) {
        // Accepts every return type; the Resp check happens in handleReturnValue.
        return true;
    }

    @Override
    public void handleReturnValue(Object returnValue, MethodParameter methodParameter,
            ModelAndViewContainer modelAndViewContainer, NativeWebRequest nativeWebRequest) throws Exception {
        Class<?> returnType = methodParameter.getMethod().getReturnType();
        // Compares the declared return type exactly, so methods declared as Object or as a Resp
        // subclass skip the wrapping even when they return a Resp.
        if (returnType.equals(Resp.class)) {
            Resp<?> resp = (Resp<?>) returnValue;
            HttpServletResponse response = ServletUtils.getResponse();
            if (Objects.nonNull(response)) {
                // Set before the body is written, since writing the body can commit the response
                // and fix its status.
                response.setStatus(resp.getStatus().value());
            }
            // 返回值包装
            target.handleReturnValue(resp.wrapOfServlet(), methodParameter, modelAndViewContainer, nativeWebRequest);
        } else {
            target.handleReturnValue(returnValue, methodParameter, modelAndViewContainer, nativeWebRequest);
        }
    }
}
