/*
 * Holds the storage settings that Spring Boot binds from keys under the lingyang-framework.storage
 * prefix through the setters below, and the getters expose them to other code.
 */
package cn.elrotia.framework.storage.base.config;

import cn.elrotia.framework.storage.base.constants.FileStorageEnum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "lingyang-framework.storage")
public class StorageProperties {

    private static final Logger log = LoggerFactory.getLogger(StorageProperties.class);

    /**
     * Defaults to true when the key is absent; as a Boolean wrapper it can still be set to null.
     */
    private Boolean initBucket = true;

    /**
     * Has no default, so it stays null unless the storage key is configured.
     */
    private FileStorageEnum storage;

    /**
     * Defaults to true like initBucket, with the same null caveat.
     */
    private Boolean initClient = true;

    public Boolean getInitBucket() {
        return initBucket;
    }

    public FileStorageEnum getStorage() {
        return storage;
    }

    public Boolean getInitClient() {
        return initClient;
    }

    public void setInitBucket(Boolean initBucket) {
        this.initBucket = initBucket;
    }

    public void setStorage(FileStorageEnum storage) {
        this.storage = storage;
    }

    public void setInitClient(Boolean initClient) {
        this.initClient = initClient;
    }
}
