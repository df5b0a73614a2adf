/*
 * Creating the Flyway bean does not touch the database. FlywayMigrationInitializer is what calls
 * migrate once the context starts, so the property condition on that one bean alone decides
 * whether migrations run.
 */
package cn.elrotia.framework.database.flyway;

import javax.sql.DataSource;

import org.flywaydb.core.Flyway;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.flyway.FlywayMigrationInitializer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 用应用的数据源执行 flyway 迁移. 此处的 Flyway 取代 Spring Boot 的 spring.flyway 配置,
 * 迁移只在 lingyang-framework.flyway.enabled 为 true 时于启动时执行
 */
@Configuration(proxyBeanMethods = false)
public class MyFlywayConfig {

    @Bean
    public Flyway flyway(DataSource dataSource, MyFlywayProperties properties) {
        return Flyway.configure()
                .dataSource(dataSource)
                .locations(properties.getLocations().toArray(new String[0]))
                .table(properties.getTable())
                .baselineOnMigrate(properties.isBaselineOnMigrate())
                .baselineVersion(properties.getBaselineVersion())
                .load();
    }

    @Bean
    @ConditionalOnProperty(prefix = "lingyang-framework.flyway", name = "enabled", havingValue = "true")
    public FlywayMigrationInitializer flywayInitializer(Flyway flyway) {
        return new FlywayMigrationInitializer(flyway);
    }
}
