/*
 * Registers the CustomIdGenerator class as a bean through @Import, and binds
 * MybatisPlusExtendProperties from the environment through @EnableConfigurationProperties, when
 * Spring processes this class as configuration; it defines no bean methods itself.
 */
package cn.elrotia.framework.mybatis.plus;

import cn.elrotia.framework.mybatis.plus.config.CustomIdGenerator;
import cn.elrotia.framework.mybatis.plus.config.MybatisPlusExtendProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Import;

@Import({CustomIdGenerator.class})
@EnableConfigurationProperties({
		MybatisPlusExtendProperties.class
})
public class LyMybatisPlusAutoConfiguration {

	private static final Logger log = LoggerFactory.getLogger(LyMybatisPlusAutoConfiguration.class);

}
