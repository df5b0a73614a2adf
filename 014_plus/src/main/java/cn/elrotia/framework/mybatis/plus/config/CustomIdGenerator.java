/*
 * Supplies MyBatis-Plus entity ids from Yitter when the enable flag is true, and otherwise from
 * MyBatis-Plus's default generator. The choice is fixed once, at construction.
 */
package cn.elrotia.framework.mybatis.plus.config;

import com.baomidou.mybatisplus.core.incrementer.DefaultIdentifierGenerator;
import com.baomidou.mybatisplus.core.incrementer.IdentifierGenerator;
import com.github.yitter.idgen.YitIdHelper;

import org.springframework.stereotype.Component;

/**
 * MyBatis-Plus 的主键生成器: lingyang-framework.mybatis-plus.custom-id-generator.enable-yit-id 为 true 时
 * 用 Yitter 雪花漂移算法, 否则用 MyBatis-Plus 默认的生成器
 */
@Component
public class CustomIdGenerator implements IdentifierGenerator {

	private final boolean enableYitId;

	public CustomIdGenerator(MybatisPlusExtendProperties properties) {
		MybatisPlusExtendProperties.CustomIdGenerator config = properties.getCustomIdGenerator();
		// A missing customIdGenerator section and a null flag both leave Yitter off.
		this.enableYitId = config != null && Boolean.TRUE.equals(config.getEnableYitId());
	}

	@Override
	public Number nextId(Object entity) {
		return enableYitId ? YitIdHelper.nextId() : DefaultIdentifierGenerator.getInstance().nextId(entity);
	}
}
