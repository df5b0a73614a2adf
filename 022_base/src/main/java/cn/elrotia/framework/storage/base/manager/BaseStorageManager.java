/*
 * Base for storage managers. After injection, init creates the client from the Aliyun access key
 * and secret, but only when initClient is true. checkFolderIsExist is built on listFilePath.
 */
package cn.elrotia.framework.storage.base.manager;

import cn.elrotia.framework.storage.base.config.AliyunStorageProperties;
import cn.elrotia.framework.storage.base.config.StorageProperties;
import cn.elrotia.framework.storage.base.constants.FileStorageEnum;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 存储管理的基类: initClient 为 true 时在启动时以配置的 access key 与 secret 创建 client
 */
public abstract class BaseStorageManager implements StorageManager {
    private static final Logger log = LoggerFactory.getLogger(BaseStorageManager.class);

    @Resource
    private StorageProperties storageProperties;
    @Resource
    private AliyunStorageProperties aliyunStorageProperties;

    /**
     * 存储类型
     */
    public abstract FileStorageEnum storageType();

    /**
     * Runs once after both property beans are injected, so both are available here.
     */
    @PostConstruct
    public void init() throws Exception {
        if (storageProperties.getInitClient()) {
            log.info("init {} storage client", storageType());
            // The Aliyun credentials are used whatever storageType returns.
            createClient(aliyunStorageProperties.getAccessKey(), aliyunStorageProperties.getSecretKey());
        }
    }

    /**
     * 文件夹下有文件即存在
     */
    @Override
    public boolean checkFolderIsExist(String folderName) {
        // An empty folder counts as missing, since existence is judged only by the files listed
        // under it.
        return !listFilePath(folderName).isEmpty();
    }
}
