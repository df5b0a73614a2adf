/*
 * Imports AliyunStorageManager and binds StorageProperties and AliyunStorageProperties, then logs
 * its own class name once created. The SpEL condition defaults an unset property to empty and
 * upper-cases the value before matching. So aliyun, Aliyun and ALL all enable it, while an absent
 * property or any other value such as minio leaves it out.
 */
package cn.elrotia.framework.oss;

import cn.elrotia.framework.oss.manager.AliyunStorageManager;
import cn.elrotia.framework.storage.base.config.AliyunStorageProperties;
import cn.elrotia.framework.storage.base.config.StorageProperties;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Import;

/**
 * 阿里云 oss 自动装配, lingyang-framework.storage.storage 为 ALIYUN 或 ALL 时生效
 */
@AutoConfiguration
@ConditionalOnExpression("'${lingyang-framework.storage.storage:}'.toUpperCase() matches 'ALIYUN|ALL'")
@EnableConfigurationProperties({StorageProperties.class, AliyunStorageProperties.class})
@Import(AliyunStorageManager.class)
public class LyOssAutoConfiguration {

    private static final Logger log = LoggerFactory.getLogger(LyOssAutoConfiguration.class);

    @PostConstruct
    public void init() {
        log.info("init {}", getClass().getName());
    }
}
