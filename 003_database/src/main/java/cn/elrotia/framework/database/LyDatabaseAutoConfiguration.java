/*
 * Spring configuration that brings in the Flyway setup, binds its properties and logs its own
 * class name once the bean is initialized.
 */
package cn.elrotia.framework.database;

import cn.elrotia.framework.database.flyway.MyFlywayConfig;
import cn.elrotia.framework.database.flyway.MyFlywayProperties;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Import;

/**
 * Importing processes MyFlywayConfig as configuration together with this class, so enabling one
 * enables both.
 */
@Import({
    MyFlywayConfig.class
})
@EnableConfigurationProperties({
    MyFlywayProperties.class
})
@AutoConfigureBefore(DataSourceAutoConfiguration.class)
public class LyDatabaseAutoConfiguration {

    private static final Logger log = LoggerFactory.getLogger(LyDatabaseAutoConfiguration.class);

    @PostConstruct
    public void init() {
        // Runs once after construction and injection, so this log line confirms that the
        // configuration was actually loaded.
        log.info("init {}", this.getClass().getName());
    }
}
