/*
 * Starts the application on a random port and calls the core endpoints with TestRestTemplate,
 * parsing bodies with fastjson2. It covers the response envelope, paging and ordering read from
 * query parameters, forwarding to another URL, client IP lookup and enum-code validation of a JSON
 * body. The get helper adds at most one header and returns the parsed JSON whatever the HTTP
 * status.
 */
package cn.elrotia.framework.example;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * The core jobs over HTTP against the example application.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class CoreJobsTest {

    @Autowired
    private TestRestTemplate rest;

    @LocalServerPort
    private int port;

    /**
     * A null header name means no header is added, and the value is then ignored.
     */
    private JSONObject get(String url, String header, String value) {
        HttpHeaders headers = new HttpHeaders();
        if (header != null) {
            headers.add(header, value);
        }
        return JSON.parseObject(rest.exchange(url, HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody());
    }

    @Test
    void respIsWrappedWithItsStatus() {
        JSONObject ok = get("/core/ok?data=abc", null, null);
        // The envelope has exactly these five keys, so adding or renaming a field fails here.
        assertThat(ok.keySet()).containsExactlyInAnyOrder("code", "msg", "data", "success", "traceId");
        assertThat(ok).containsEntry("code", 200).containsEntry("data", "abc").containsEntry("success", true);
        // A failure carries code 500 in the body while the HTTP status is 400, so the status and
        // the body code are checked separately.
        ResponseEntity<String> fail = rest.getForEntity("/core/fail", String.class);
        assertThat(fail.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        assertThat(JSON.parseObject(fail.getBody())).containsEntry("code", 500).containsEntry("msg", "bad request");
    }

    @Test
    void pagingFromTheRequest() {
        // Only pageSize and isAsc are sent, so pageNum 1 comes from the default.
        assertThat(get("/core/page?pageSize=5&isAsc=desc", null, null).getJSONObject("data"))
                .containsEntry("pageNum", 1).containsEntry("pageSize", 5).containsEntry("isAsc", "desc");
        // createTime becomes the column create_time, and descending becomes desc.
        assertThat(get("/core/order-by?orderByColumn=createTime&order=descending", null, null))
                .containsEntry("data", "create_time desc");
    }

    @Test
    void forwardingAnswersWithTheTargetsJson() {
        String target = "http://127.0.0.1:" + port + "/core/ok";
        assertThat(get("/core/forward?data=xyz&targetUrl=" + target, null, null)).containsEntry("data", "xyz");
        // Without targetUrl the forward fails inside the envelope, with success false.
        assertThat(get("/core/forward", null, null)).containsEntry("success", false);
        assertThat(get("/core/forward?targetUrl=http://localhost:" + port + "/core/ok", null, null))
                .containsEntry("msg", "不允许转发到 localhost");
        HttpHeaders headers = new HttpHeaders();
        headers.add("Content-Type", "application/json");
        String order = "/core/forward?targetUrl=http://127.0.0.1:" + port + "/core/order";
        // The JSON body is passed through to the order endpoint, whose reply echoes status 1.
        String answer = rest.postForObject(order, new HttpEntity<>("{\"status\": 1}", headers), String.class);
        assertThat(JSON.parseObject(answer).getJSONObject("data")).containsEntry("status", 1);
    }

    @Test
    void requestIpFromForwardedHeaderThenRemoteAddress() {
        // The first entry of X-Forwarded-For wins, and without the header the loopback remote
        // address is used.
        assertThat(get("/core/ip", "X-Forwarded-For", "10.1.2.3, 10.0.0.1")).containsEntry("data", "10.1.2.3");
        assertThat(get("/core/ip", null, null)).containsEntry("data", "127.0.0.1");
    }

    @Test
    void enumCodesAreValidated() {
        HttpHeaders headers = new HttpHeaders();
        headers.add("Content-Type", "application/json");
        ResponseEntity<String> bad = rest.postForEntity("/core/order", new HttpEntity<>("{\"status\":5}", headers), String.class);
        assertThat(bad.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        // The rejection lists the allowed codes with their descriptions, matching the OrderStatus
        // constants.
        assertThat(bad.getBody()).contains("0:已创建, 1:已支付");
        ResponseEntity<String> good = rest.postForEntity("/core/order", new HttpEntity<>("{\"status\":1}", headers), String.class);
        assertThat(JSON.parseObject(good.getBody()).getJSONObject("data")).containsEntry("status", 1);
    }
}
