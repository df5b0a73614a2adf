/*
 * Runs the same format rules down two paths. In the servlet path, Resp values returned by
 * DemoController are serialized through MockMvc. In the reactive path, Resp.wrapReactive is called
 * directly with HttpHeaders built by hand. Both contexts load the servlet and gateway
 * auto-configurations, and the assertions on which RequestHandler bean is present show which
 * handler applies in each.
 */
package cn.elrotia.framework.core;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.elrotia.framework.core.response.ReactiveRequestHandlerImpl;
import cn.elrotia.framework.core.response.RequestHandler;
import cn.elrotia.framework.core.response.Resp;
import cn.elrotia.framework.core.response.format.ResponseCode;
import cn.elrotia.framework.core.response.format.ResponseFormat;

import com.alibaba.fastjson2.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.http.HttpMessageConvertersAutoConfiguration;
import org.springframework.boot.autoconfigure.jackson.JacksonAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.WebMvcAutoConfiguration;
import org.springframework.boot.test.context.runner.ReactiveWebApplicationContextRunner;
import org.springframework.boot.test.context.runner.WebApplicationContextRunner;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * An application's own ResponseFormat renames the keys and codes; from=inner gets the default names.
 */
class RespFormatTest {

    /**
     * Success maps to 0 and fail to 1, with the code key renamed to errCode and the message key to
     * message.
     */
    @Configuration
    static class OwnFormat {
        @Bean
        ResponseFormat responseFormat() {
            ResponseFormat format = new ResponseFormat(ResponseCode.builder().success(0).fail(1).build());
            format.setCodeName("errCode");
            format.setMessageName("message");
            return format;
        }
    }

    /**
     * Registered as user configuration so that MockMvc can route /ok and /fail to it.
     */
    @RestController
    static class DemoController {
        @GetMapping("/ok")
        Resp<String> ok() {
            return Resp.ok("x");
        }

        @GetMapping("/fail")
        Resp<Void> fail() {
            return Resp.fail(HttpStatus.BAD_REQUEST, "bad");
        }
    }

    @Test
    void servletWrapsRespWithTheApplicationsFormat() {
        // The Web MVC, message converter and Jackson auto-configurations are added so that the
        // controller's return values are actually written as JSON.
        new WebApplicationContextRunner()
                .withConfiguration(AutoConfigurations.of(LyCoreServletAutoConfiguration.class, LyCoreGatewayAutoConfiguration.class,
                        WebMvcAutoConfiguration.class, HttpMessageConvertersAutoConfiguration.class, JacksonAutoConfiguration.class))
                .withUserConfiguration(OwnFormat.class, DemoController.class)
                .run(context -> {
                    // In a servlet context the reactive handler must not be registered.
                    assertThat(context).doesNotHaveBean(ReactiveRequestHandlerImpl.class);
                    MockMvc mvc = MockMvcBuilders.webAppContextSetup(context).build();
                    // A successful Resp carries errCode 0, the message "success", the data "x" and
                    // success true.
                    mvc.perform(get("/ok")).andExpect(status().isOk())
                            .andExpect(jsonPath("$.errCode").value(0)).andExpect(jsonPath("$.message").value("success"))
                            .andExpect(jsonPath("$.data").value("x")).andExpect(jsonPath("$.success").value(true))
                            .andExpect(jsonPath("$.traceId").value(""));
                    // Resp.fail with BAD_REQUEST sets both the HTTP status 400 and the custom fail
                    // code 1.
                    mvc.perform(get("/fail")).andExpect(status().isBadRequest()).andExpect(jsonPath("$.errCode").value(1));
                    // The from=inner header restores the default key names. The code values still
                    // come from the application's own format, so code is 0.
                    mvc.perform(get("/ok").header("from", "inner"))
                            .andExpect(jsonPath("$.code").value(0)).andExpect(jsonPath("$.msg").value("success"));
                });
    }

    @Test
    void reactiveFollowsTheSameRules() {
        new ReactiveWebApplicationContextRunner()
                .withConfiguration(AutoConfigurations.of(LyCoreServletAutoConfiguration.class, LyCoreGatewayAutoConfiguration.class))
                .withUserConfiguration(OwnFormat.class)
                .run(context -> {
                    // Here the reactive handler is the RequestHandler bean, so the headers passed
                    // to wrapReactive decide which key names are used.
                    assertThat(context.getBean(RequestHandler.class)).isInstanceOf(ReactiveRequestHandlerImpl.class);
                    HttpHeaders headers = new HttpHeaders();
                    JSONObject own = Resp.ok("x").wrapReactive(headers);
                    assertThat(own).containsEntry("errCode", 0).containsEntry("message", "success").containsEntry("data", "x");
                    headers.add("from", "inner");
                    // Adding from=inner to the same headers object switches the fail body to the
                    // default keys, with fail code 1 and the message "fail".
                    assertThat(Resp.fail().wrapReactive(headers)).containsEntry("code", 1).containsEntry("msg", "fail");
                });
    }
}
