/*
 * Starts only the IP-location auto-configuration with different property sets and checks the
 * handlers its factory creates. It covers the GeoIP2 mmdb database, which is used when no type is
 * given, and the ip2region xdb database. It looks up IPs given directly and IPs taken from a
 * servlet request. It also checks the empty-input results and that an unsupported type stops the
 * context from starting.
 */
package cn.elrotia.framework.ip2region;

import cn.elrotia.framework.ip2region.factory.Ip2RegionOfflineFactory;
import cn.elrotia.framework.ip2region.handler.Ip2RegionOfflineHandler;
import cn.elrotia.framework.ip2region.model.AddressInfo;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.mock.web.MockHttpServletRequest;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * IP 所在地: geoip2 与 ip2region 离线库 (测试库由 src/test/resources/ip2region/make-test-data.pl 生成)
 */
class LyIp2regionAutoConfigurationTest {

    /**
     * This path is relative to the working directory: it goes up one level and then back into the
     * module. The tests therefore only find their data when run from a directory that sits beside
     * 004_ip2region.
     */
    private static final String DATA = "../004_ip2region/src/test/resources/ip2region/";

    /**
     * Each test adds its own properties to this shared runner, which registers nothing but the
     * auto-configuration under test.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(LyIp2regionAutoConfiguration.class));

    @Test
    void geoip2GivesAddressAndCoordinates() {
        // Only the database path is set, so this test relies on the default handler type reading
        // the mmdb file.
        runner.withPropertyValues("lingyang-framework.ip2region.offline.database-path=" + DATA + "test-city.mmdb")
                .run(context -> {
                    Ip2RegionOfflineFactory factory = context.getBean(Ip2RegionOfflineFactory.class);
                    Ip2RegionOfflineHandler handler = factory.create("1.2.3.4");
                    assertThat(handler.getAddress()).isEqualTo(new AddressInfo("中国", "广东省", "深圳市"));
                    assertThat(handler.getCountry()).isEqualTo("中国");
                    // The coordinates are compared exactly as doubles, so the test database must
                    // hold exactly these values.
                    assertThat(handler.getLongitude()).isEqualTo(114.0579);
                    assertThat(handler.getLatitude()).isEqualTo(22.5431);

                    MockHttpServletRequest request = new MockHttpServletRequest();
                    // The header holds two comma-separated addresses, and the lookup is still
                    // expected to give 深圳市.
                    request.addHeader("X-Forwarded-For", "1.2.3.9, 10.0.0.1");
                    assertThat(factory.create(request).getCity()).isEqualTo("深圳市");

                    Ip2RegionOfflineHandler empty = factory.create("");
                    assertThat(empty.getAddress()).isEqualTo(new AddressInfo());
                    assertThat(empty.getProvince()).isEmpty();
                    // For an empty IP the geoip2 handler gives null coordinates but an empty
                    // string for the province.
                    assertThat(empty.getLongitude()).isNull();
                });
    }

    @Test
    void ip2regionGivesAddress() {
        runner.withPropertyValues("lingyang-framework.ip2region.offline.type=ip2region",
                        "lingyang-framework.ip2region.offline.database-path=" + DATA + "test.xdb")
                .run(context -> {
                    Ip2RegionOfflineFactory factory = context.getBean(Ip2RegionOfflineFactory.class);
                    Ip2RegionOfflineHandler handler = factory.create("1.2.3.4");
                    assertThat(handler.getAddress()).isEqualTo(new AddressInfo("中国", "广东省", "深圳市"));
                    assertThat(handler.getProvince()).isEqualTo("广东省");

                    MockHttpServletRequest request = new MockHttpServletRequest();
                    // No forwarded header is set here, so the address must come from the remote
                    // address.
                    request.setRemoteAddr("1.2.3.200");
                    assertThat(factory.create(request).getCity()).isEqualTo("深圳市");

                    assertThat(factory.create("").getAddress()).isEqualTo(new AddressInfo());
                    // The cast selects the String overload of create; a bare null would be
                    // ambiguous with the request overload.
                    assertThat(factory.create((String) null).getCountry()).isEmpty();
                });
    }

    @Test
    void otherTypeFailsAtStartup() {
        // This mixed-case value must make context creation fail, not fall back to a default
        // handler.
        runner.withPropertyValues("lingyang-framework.ip2region.offline.type=GeoIP2")
                .run(context -> assertThat(context).hasFailed());
    }
}
