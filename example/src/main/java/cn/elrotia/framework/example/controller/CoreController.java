/*
 * Demo endpoints under /core. Each shows one core feature: the Resp wrapper for success and
 * failure, the page model read from the request, order-by binding, request forwarding, IP lookup,
 * field masking and Bean Validation on a request body.
 */
package cn.elrotia.framework.example.controller;

import cn.elrotia.framework.core.http.HttpRequestServletManager;
import cn.elrotia.framework.core.model.BasePageReq;
import cn.elrotia.framework.core.page.PageModel;
import cn.elrotia.framework.core.page.TableSupport;
import cn.elrotia.framework.core.response.Resp;
import cn.elrotia.framework.core.utils.HttpUtils;
import cn.elrotia.framework.core.utils.IpUtils;
import cn.elrotia.framework.data.mate.fieldsensitive.FieldSensitiveHandler;
import cn.elrotia.framework.example.model.DemoOrder;
import cn.elrotia.framework.example.model.DemoUser;

import java.util.Collections;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 核心部分的示例接口: 统一响应, 分页, 转发, IP, 脱敏, 枚举校验
 */
@RestController
@RequestMapping("/core")
public class CoreController {

    @Resource
    private FieldSensitiveHandler fieldSensitiveHandler;

    @GetMapping("/ok")
    public Resp<String> ok(@RequestParam(defaultValue = "hello") String data) {
        // With no data parameter, the response carries "hello".
        return Resp.ok(data);
    }

    @GetMapping("/fail")
    public Resp<Void> fail() {
        // Builds a failure Resp that carries BAD_REQUEST and a message, to show the failure shape.
        return Resp.fail(HttpStatus.BAD_REQUEST, "bad request");
    }

    @GetMapping("/page")
    public Resp<PageModel> page() {
        // Echoes the page model TableSupport builds, so its parsing can be checked from the
        // response.
        return Resp.ok(TableSupport.getPageModel());
    }

    @GetMapping("/order-by")
    public Resp<String> orderBy(BasePageReq req) {
        return Resp.ok(req.getOrderBy());
    }

    /**
     * No HTTP method is set, so any method is forwarded, and a missing body binds as null.
     */
    @RequestMapping("/forward")
    public Object forward(@RequestParam Map<String, Object> params,
                          @RequestBody(required = false) Map<String, Object> body) throws Exception {
        return HttpUtils.forwardingRequest(params, body);
    }

    @GetMapping("/ip")
    public Resp<String> ip(HttpServletRequest request) {
        return Resp.ok(IpUtils.getRequestIp(new HttpRequestServletManager(request)));
    }

    @GetMapping("/user")
    public Resp<DemoUser> user() {
        // The nested user tests masking on a collection inside the object as well as on the top
        // level.
        DemoUser user = new DemoUser("张三丰", "13812345678",
                Collections.singletonList(new DemoUser("李四", "13987654321", null)));
        // The same object is returned afterwards, so masking must be applied to it directly.
        fieldSensitiveHandler.handleField(user);
        return Resp.ok(user);
    }

    @PostMapping("/order")
    public Resp<DemoOrder> order(@Valid @RequestBody DemoOrder order) {
        return Resp.ok(order);
    }
}
