/*
 * Checks that the custom id generator switches source with the enable-yit-id property. It inserts
 * an entity with an ASSIGN_ID key into a MariaDB table under each setting and compares the
 * assigned id with a bound.
 */
package cn.elrotia.framework.mybatis.plus;

import static org.assertj.core.api.Assertions.assertThat;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.autoconfigure.MybatisPlusAutoConfiguration;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import lombok.Data;
import org.junit.jupiter.api.Test;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

class CustomIdGeneratorTest {

    private static final String URL = "jdbc:mariadb://127.0.0.1:3306/test";

    // Yitter's ids (ms since 2020 << 12) stay far below MyBatis-Plus's snowflake ids (about 2^61)
    private static final long YITTER_ID_LIMIT = 1L << 55;

    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(DataSourceAutoConfiguration.class, MybatisPlusAutoConfiguration.class,
                    LyMybatisPlusAutoConfiguration.class))
            .withPropertyValues("spring.datasource.url=" + URL, "spring.datasource.username=root")
            .withUserConfiguration(ProbeConfig.class);

    @Test
    void assignsIdsFromYitterWhenEnabled() {
        JdbcTemplate jdbc = new JdbcTemplate(new DriverManagerDataSource(URL, "root", ""));
        jdbc.execute("DROP TABLE IF EXISTS ly_id_probe");
        jdbc.execute("CREATE TABLE ly_id_probe (id BIGINT PRIMARY KEY)");
        // With the flag on, the id must fall below the bound. The second run sets no flag, so the
        // default generator applies and the id must exceed the bound. Both runs share one table,
        // and because the two ids fall on opposite sides of the bound, they cannot share a primary
        // key.
        runner.withPropertyValues("lingyang-framework.mybatis-plus.custom-id-generator.enable-yit-id=true")
                .run(context -> assertThat(insert(context.getBean(IdProbeMapper.class))).isLessThan(YITTER_ID_LIMIT));
        runner.run(context -> assertThat(insert(context.getBean(IdProbeMapper.class))).isGreaterThan(YITTER_ID_LIMIT));
    }

    /**
     * MyBatis-Plus writes the generated id back into the entity during insert, so reading it
     * afterwards gives the assigned value.
     */
    private static Long insert(IdProbeMapper mapper) {
        IdProbe probe = new IdProbe();
        mapper.insert(probe);
        return probe.getId();
    }

    @Data
    @TableName("ly_id_probe")
    public static class IdProbe {
        /**
         * ASSIGN_ID makes MyBatis-Plus take the key from the IdentifierGenerator bean rather than
         * from the database.
         */
        @TableId(type = IdType.ASSIGN_ID)
        private Long id;
    }

    public interface IdProbeMapper extends BaseMapper<IdProbe> {
    }

    /**
     * markerInterface limits the scan to BaseMapper subtypes, so only IdProbeMapper is registered
     * from this package.
     */
    @MapperScan(basePackageClasses = CustomIdGeneratorTest.class, markerInterface = BaseMapper.class)
    static class ProbeConfig {
    }
}
