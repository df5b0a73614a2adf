/*
 * Holds the Aliyun OSS settings that Spring Boot binds through the setters below.
 * BaseStorageManager reads the access key and secret from here to create its client at startup.
 */
package cn.elrotia.framework.storage.base.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 阿里云 oss 配置, 绑定 lingyang-framework.storage.aliyun.*
 */
@ConfigurationProperties(prefix = "lingyang-framework.storage.aliyun")
public class AliyunStorageProperties {

    /**
     * 端点地址, 以 http:// 或 https:// 开头
     */
    private String endpoint;

    private String bucketName;

    /**
     * Passed with secretKey to createClient when the client is created at startup.
     */
    private String accessKey;

    private String secretKey;

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
