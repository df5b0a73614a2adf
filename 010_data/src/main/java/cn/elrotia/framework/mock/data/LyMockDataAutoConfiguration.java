/*
 * Spring Boot auto-configuration that registers the mock-data managers, the table generator and
 * the helper through @Import. It scans the mapper package for MyBatis mappers and supplies a
 * default MockDataRule.
 */
package cn.elrotia.framework.mock.data;

import cn.elrotia.framework.mock.data.generator.MockDataRule;
import cn.elrotia.framework.mock.data.generator.MockHelper;
import cn.elrotia.framework.mock.data.generator.impl.DefaultMockDataRuleImpl;
import cn.elrotia.framework.mock.data.generator.impl.DefaultTableMockDataGenerator;
import cn.elrotia.framework.mock.data.manager.impl.GenMysqlDataManagerImpl;
import cn.elrotia.framework.mock.data.manager.impl.MockDbDataManagerImpl;

import javax.annotation.PostConstruct;

import lombok.extern.slf4j.Slf4j;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;

@Slf4j
@AutoConfiguration
@Import({MockDbDataManagerImpl.class, GenMysqlDataManagerImpl.class,
        DefaultTableMockDataGenerator.class, MockHelper.class})
@MapperScan(basePackages = "cn.elrotia.framework.mock.data.mapper")
public class LyMockDataAutoConfiguration {
    // Logs the class name once the bean is constructed, which shows in the log that this
    // auto-configuration was loaded.
    @PostConstruct
    public void init() {
        log.info("init {}", this.getClass().getName());
    }

    // This bean is registered only when the context has no other MockDataRule bean, so an
    // application-defined rule replaces DefaultMockDataRuleImpl.
    @Bean
    @ConditionalOnMissingBean(MockDataRule.class)
    public MockDataRule mockDataRule() {
        return new DefaultMockDataRuleImpl();
    }
}
