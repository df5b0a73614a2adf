/*
 * Integration test against a MariaDB database that starts the context twice, once with migration
 * disabled and once enabled. Each run counts a probe table created by the scripts under
 * classpath:db/ly. Boot's own Flyway auto-configuration is loaded as well, and the disabled run
 * still expects no table.
 */
package cn.elrotia.framework.database;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.flyway.FlywayAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

class LyDatabaseAutoConfigurationTest {

    private static final String URL = "jdbc:mariadb://127.0.0.1:3306/test";

    /**
     * A separate JdbcTemplate, used outside both contexts for cleanup and counting.
     */
    private final JdbcTemplate jdbc = new JdbcTemplate(new DriverManagerDataSource(URL, "root", ""));

    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(DataSourceAutoConfiguration.class, FlywayAutoConfiguration.class,
                    LyDatabaseAutoConfiguration.class))
            .withPropertyValues("spring.datasource.url=" + URL, "spring.datasource.username=root",
                    "lingyang-framework.flyway.locations=classpath:db/ly",
                    "lingyang-framework.flyway.table=ly_flyway_test_history",
                    "lingyang-framework.flyway.baseline-on-migrate=true",
                    "lingyang-framework.flyway.baseline-version=0");

    @Test
    void migratesAtStartupOnlyWhenEnabled() {
        // Dropping the probe and history tables first makes the count start at zero regardless of
        // earlier runs.
        jdbc.execute("DROP TABLE IF EXISTS ly_flyway_probe, ly_flyway_test_history");
        runner.withPropertyValues("lingyang-framework.flyway.enabled=false")
                .run(context -> assertThat(context).hasNotFailed());
        assertThat(probeTables()).isZero();
        runner.withPropertyValues("lingyang-framework.flyway.enabled=true")
                .run(context -> assertThat(context).hasNotFailed());
        assertThat(probeTables()).isOne();
    }

    private Integer probeTables() {
        // Counts matching tables in the connection's current schema through information_schema, so
        // the result is 0 or 1.
        return jdbc.queryForObject("SELECT COUNT(*) FROM information_schema.tables"
                + " WHERE table_schema = DATABASE() AND table_name = 'ly_flyway_probe'", Integer.class);
    }
}
