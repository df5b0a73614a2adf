/*
 * Exposes one GET endpoint that finds the caller's location offline. The injected factory builds a
 * lookup from the servlet request, and the resulting address info is wrapped in a Resp.
 */
package cn.elrotia.framework.example.controller;

import cn.elrotia.framework.core.response.Resp;
import cn.elrotia.framework.ip2region.factory.Ip2RegionOfflineFactory;
import cn.elrotia.framework.ip2region.model.AddressInfo;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * IP 所在地的示例接口
 */
@RestController
@RequestMapping("/ip2region")
public class Ip2regionController {

    @Resource
    private Ip2RegionOfflineFactory ip2RegionOfflineFactory;

    /**
     * 调用方 IP (转发请求头优先) 的所在地
     */
    @GetMapping("/address")
    public Resp<AddressInfo> address(HttpServletRequest request) throws Exception {
        // Any exception from create or getAddress leaves the method unwrapped, because the method
        // declares throws Exception.
        return Resp.ok(ip2RegionOfflineFactory.create(request).getAddress());
    }
}
