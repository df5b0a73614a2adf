/*
 * Holds the settings bound from properties under the lingyang-framework.mybatis-plus prefix, with
 * one nested group that carries the enableYitId flag.
 */
package cn.elrotia.framework.mybatis.plus.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "lingyang-framework.mybatis-plus")
public class MybatisPlusExtendProperties {

	/**
	 * Stays null unless a property under the nested custom-id-generator key is present, so readers
	 * must null-check it before calling getEnableYitId.
	 */
	private CustomIdGenerator customIdGenerator;

	public CustomIdGenerator getCustomIdGenerator() {
		return customIdGenerator;
	}

	public void setCustomIdGenerator(CustomIdGenerator customIdGenerator) {
		this.customIdGenerator = customIdGenerator;
	}

	public static class CustomIdGenerator {
		/**
		 * Defaults to false when the property is absent.
		 */
		private Boolean enableYitId = false;

		public Boolean getEnableYitId() {
			return enableYitId;
		}

		public void setEnableYitId(Boolean enableYitId) {
			this.enableYitId = enableYitId;
		}
	}
}
