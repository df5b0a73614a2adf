/*
 * Adapts the shared storage-manager contract to Aliyun OSS. createClient builds an OSS client from
 * the configured endpoint, optionally makes sure the configured bucket exists, and passes the
 * client to OssUtils.init. The upload, listing, URL, existence and delete methods then go through
 * static OssUtils calls instead of holding a client themselves. Methods without a bucket parameter
 * read the bucket name from AliyunStorageProperties on each call, while the overloads taking
 * bucketName use it as given. Bucket creation and existence checks log failures and return false,
 * whereas batch deletes throw when a group's deleted count falls short.
 */
package cn.elrotia.framework.oss.manager;

import cn.hutool.core.util.RandomUtil;
import cn.elrotia.framework.oss.utils.OssUtils;
import cn.elrotia.framework.storage.base.config.AliyunStorageProperties;
import cn.elrotia.framework.storage.base.config.StorageProperties;
import cn.elrotia.framework.storage.base.constants.FileStorageEnum;
import cn.elrotia.framework.storage.base.manager.BaseStorageManager;
import cn.elrotia.framework.tool.core.StringUtils;
import cn.elrotia.framework.tool.core.UrlUtils;
import cn.elrotia.framework.tool.core.exception.Assert;
import cn.elrotia.framework.tool.core.exception.BizException;
import cn.elrotia.framework.tool.core.file.FileUtils;
import cn.elrotia.framework.tool.core.file.MimeTypesUtils;

import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;
import com.google.common.collect.Lists;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AliyunStorageManager extends BaseStorageManager {
    private static final Logger log = LoggerFactory.getLogger(AliyunStorageManager.class);

    /**
     * Maximum number of object names sent in one OssUtils.deleteObjects call; for example 2000
     * names are sent as groups of 900, 900 and 200.
     */
    private static final Integer DELETE_BATCH_GROUP_SIZE = 900;

    @Resource
    private StorageProperties storageProperties;
    @Resource
    private AliyunStorageProperties aliyunStorageProperties;

    @Override
    public void createClient(String accessKey, String secretKey) throws Exception {
        log.info("开始初始化oss");
        String endpoint = aliyunStorageProperties.getEndpoint();

        OSS ossClient = new OSSClientBuilder().build(endpoint, accessKey, secretKey);
        // When initBucket is false the bucket is neither checked nor created here, and only
        // OssUtils.init runs.
        if (storageProperties.getInitBucket()) {
            String bucketName = aliyunStorageProperties.getBucketName();
            final boolean exists = ossClient.doesBucketExist(bucketName);
            if (!exists) {
                log.info("oss创建bucket: {}" ,bucketName);
                ossClient.createBucket(bucketName);
            } else {
                log.info("oss存在bucket: {}" ,bucketName);
            }
        }
        OssUtils.init(ossClient, aliyunStorageProperties);
        log.info("oss初始化完成");
    }

    @Override
    public String getIntranetUrl(String bucketName, String objectName) {
        String endpoint = aliyunStorageProperties.getEndpoint();
        if (endpoint.startsWith("https://")) {
            String url = endpoint
                    .replace("https://", "https://" + bucketName + ".")
                    + "/" + objectName;
            return UrlUtils.removeRepeatSlashOfUrl(url);
        } else if (endpoint.startsWith("http://")) {
            String url = endpoint
                    .replace("http://", "http://" + bucketName + ".")
                    + "/" + objectName;
            return UrlUtils.removeRepeatSlashOfUrl(url);
        } else {
            throw new BizException("aliyun 端点地址不是以http(s)://开头, 请检查");
        }
    }

    @Override
    public void uploadText(String text, String objectName) {
        String bucketName = aliyunStorageProperties.getBucketName();
        // The text is encoded as UTF-8 and stored as text/plain in the configured bucket.
        InputStream inputStream = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
        OssUtils.upload(inputStream, bucketName, objectName, "text/plain");
    }

    @Override
    public void uploadFile(InputStream inputStream, String contentType, String objectName) throws Exception {
        String bucketName = aliyunStorageProperties.getBucketName();
        OssUtils.upload(inputStream, bucketName, objectName, contentType);
    }

    @Override
    public void uploadFile(
            String bucketName,
            InputStream inputStream,
            String contentType,
            String objectName
    ) throws Exception {
        OssUtils.upload(inputStream, bucketName, objectName, contentType);
    }

    public void uploadDir(String dirPath) {
        // Each file under dirPath is uploaded with an object name equal to its path relative to
        // dirPath and a MIME type guessed from its file name.
        List<String> allFileList = FileUtils.getAllFile(dirPath, false, null);

        // Separators are normalised first so the prefix removal below matches the forward-slash
        // form of each file path, e.g. dirPath C:\data and file C:\data\img\a.png give prefix
        // "C:/data/" and object name "img/a.png".
        dirPath = dirPath.replace("\\", "/");
        if (!dirPath.endsWith("/")) {
            dirPath = dirPath + "/";
        }

        for (String filePath : allFileList) {
            String path = filePath.replace("\\", "/").replace(dirPath, "");
            // If the prefix did not match and a drive letter remains, everything up to the last
            // colon is dropped, so "D:/other/x.txt" becomes "/other/x.txt".
            if (path.contains(":")) {
                path = path.substring(path.lastIndexOf(":") + 1);
            }
            // Each stream is closed after its upload; the first failure stops the loop with
            // BizException, and files uploaded before it stay in the bucket.
            try (InputStream inputStream = Files.newInputStream(Paths.get(filePath))) {
                uploadFile(inputStream, MimeTypesUtils.getInstance().getMimetype(FileUtils.getName(filePath)), path);
            } catch (Exception exception) {
                log.error("error: ", exception);
                throw new BizException("文件上传失败: " + filePath);
            }
        }
    }

    @Override
    public String getObjectUrl(String objectName) {
        String bucketName = aliyunStorageProperties.getBucketName();
        String url = OssUtils.getAccessURL(bucketName, objectName);
        // An empty URL from OssUtils is turned into an error instead of being returned.
        Assert.notEmpty(url, "获取url失败");
        return url;
    }

    @Override
    public InputStream getFile(String objectName) {
        String bucketName = aliyunStorageProperties.getBucketName();
        return OssUtils.getFile(bucketName, objectName);
    }

    @Override
    public List<String> listFilePath(String pathPrefix) {
        String bucketName = aliyunStorageProperties.getBucketName();

        /* 去除pathPrefix两端的"/" */
        pathPrefix = StringUtils.removeEnd(pathPrefix, "/");
        pathPrefix = StringUtils.removeStart(pathPrefix, "/");
        // Leading and trailing slashes were removed, so "/img/" is listed as prefix "img"; no
        // callback is passed, so only the returned list carries the paths.
        return OssUtils.getFilePathList(bucketName, pathPrefix, null);
    }

    @Override
    public List<String> listFilePath(String pathPrefix, Consumer<String> filePathCallback) {
        String bucketName = aliyunStorageProperties.getBucketName();

        /* 去除pathPrefix两端的"/" */
        pathPrefix = StringUtils.removeEnd(pathPrefix, "/");
        pathPrefix = StringUtils.removeStart(pathPrefix, "/");
        // Same prefix trimming as the overload above, but filePathCallback is passed to OssUtils
        // alongside the returned list.
        return OssUtils.getFilePathList(bucketName, pathPrefix, filePathCallback);
    }

    @Override
    public Boolean createBucket(Boolean randomSuffix) {
        String bucketName = aliyunStorageProperties.getBucketName();
        try {
            // A null randomSuffix counts as false; when true an 8-character random string is
            // appended after a hyphen, giving a name like "files-" plus 8 characters.
            if (randomSuffix != null && randomSuffix) {
                return OssUtils.createBucket(bucketName + "-" + RandomUtil.randomString(8));
            } else {
                return OssUtils.createBucket(bucketName);
            }
        } catch (Exception e) {
            // Exceptions are logged and the method returns false, so callers cannot tell a failed
            // request from a refused creation.
            log.error("createBucket::bucketName = [{}] message = {}", bucketName, e.getMessage());
        }
        return false;
    }

    @Override
    public Boolean createBucket(String bucketName) {
        try {
            return OssUtils.createBucket(bucketName);
        } catch (Exception e) {
            log.error("createBucket::bucketName = [{}] message = {}", bucketName, e.getMessage());
        }
        return false;
    }

    @Override
    public Boolean doesBucketExist(String bucketName) {
        try {
            // Any exception during the check is logged and reported as false, the same result as a
            // missing bucket.
            return OssUtils.doesBucketExist(bucketName);
        } catch (Exception e) {
            log.error("doesBucketExist::bucketName = [{}] message = {}", bucketName, e.getMessage());
        }
        return false;
    }

    @Override
    public void deleteObjects(List<String> objectNameList) throws BizException {
        String bucketName = aliyunStorageProperties.getBucketName();
        // Groups are deleted in order; when a group's deleted count differs from its size a
        // BizException is thrown, and groups deleted earlier are not restored.
        for (List<String> groupObjectNames : Lists.partition(objectNameList, DELETE_BATCH_GROUP_SIZE)) {
            int deleteSize = OssUtils.deleteObjects(bucketName, groupObjectNames);
            if (deleteSize != groupObjectNames.size()) {
                throw new BizException("实际删除的文件数量: " + deleteSize + ", 目标删除文件数量: " + groupObjectNames.size());
            }
        }
    }

    @Override
    public void deleteObjects(String bucketName, List<String> objectNameList) throws Exception {
        // Same grouped deletion and count check as above, but against the given bucket instead of
        // the configured one.
        for (List<String> groupObjectNames : Lists.partition(objectNameList, DELETE_BATCH_GROUP_SIZE)) {
            int deleteSize = OssUtils.deleteObjects(bucketName, groupObjectNames);
            if (deleteSize != groupObjectNames.size()) {
                throw new BizException("实际删除的文件数量: " + deleteSize + ", 目标删除文件数量: " + groupObjectNames.size());
            }
        }
    }

    @Override
    public void deleteObject(String objectName) throws Exception {
        String bucketName = aliyunStorageProperties.getBucketName();
        // Single deletes make no count check, unlike the batch methods.
        OssUtils.deleteObject(bucketName, objectName);
    }

    @Override
    public void deleteObject(String bucketName, String objectName) throws Exception {
        OssUtils.deleteObject(bucketName, objectName);
    }

    @Override
    public boolean checkFileIsExist(String objectName) {
        String bucketName = aliyunStorageProperties.getBucketName();
        // Checks only the configured bucket; there is no overload here taking a bucket name.
        return OssUtils.objectExist(bucketName, objectName);
    }

    @Override
    public boolean checkFolderIsExist(String folderName) {
        // Folder checks are left to the base class, with no OSS-specific lookup here.
        return super.checkFolderIsExist(folderName);
    }

    @Override
    public FileStorageEnum storageType() {
        // Identifies this manager as the ALIYUN storage type.
        return FileStorageEnum.ALIYUN;
    }
}
