/*
 * Static helpers over one shared OSS client for upload, signed links, download, listing, bucket
 * checks and deletes. init must run before any other method, since each one calls the stored
 * client directly and would hit a null client while it is unset. A later init replaces the client
 * for all callers.
 */
package cn.elrotia.framework.oss.utils;

import cn.elrotia.framework.storage.base.config.AliyunStorageProperties;
import cn.elrotia.framework.tool.core.StringUtils;

import com.aliyun.oss.OSS;
import com.aliyun.oss.model.DeleteObjectsRequest;
import com.aliyun.oss.model.ListObjectsRequest;
import com.aliyun.oss.model.OSSObjectSummary;
import com.aliyun.oss.model.ObjectListing;
import com.aliyun.oss.model.ObjectMetadata;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

/**
 * 阿里云 oss 操作, 使用 {@link #init} 传入的 client
 */
public class OssUtils {

    /**
     * 访问链接的有效期: 1 小时
     */
    private static final long URL_EXPIRATION_MILLIS = 60 * 60 * 1000L;

    /**
     * 每次列举的最大文件数
     */
    private static final int LIST_MAX_KEYS = 1000;

    /**
     * Shared static state, written by init and read by every helper.
     */
    private static OSS ossClient;

    public static void init(OSS client, AliyunStorageProperties aliyunStorageProperties) {
        ossClient = client;
    }

    public static void upload(InputStream inputStream, String bucketName, String objectName, String contentType) {
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType(contentType);
        ossClient.putObject(bucketName, objectName, inputStream, metadata);
    }

    /**
     * 带签名的访问链接
     */
    public static String getAccessURL(String bucketName, String objectName) {
        // Expiry is computed from the current time, so each link stays valid for one hour from
        // this call.
        Date expiration = new Date(System.currentTimeMillis() + URL_EXPIRATION_MILLIS);
        return ossClient.generatePresignedUrl(bucketName, objectName, expiration).toString();
    }

    public static InputStream getFile(String bucketName, String objectName) {
        return ossClient.getObject(bucketName, objectName).getObjectContent();
    }

    /**
     * 列举文件夹 pathPrefix 下 (为空时整个 bucket) 的全部文件, 每个文件也交给 filePathCallback (可为 null)
     */
    public static List<String> getFilePathList(String bucketName, String pathPrefix, Consumer<String> filePathCallback) {
        List<String> filePathList = new ArrayList<>();
        // A non-empty prefix gets a trailing slash, so docs matches docs/a.txt but not
        // docsx/a.txt. An empty or null prefix sets no prefix and lists the whole bucket.
        ListObjectsRequest request = new ListObjectsRequest(bucketName)
                .withPrefix(StringUtils.isEmpty(pathPrefix) ? null : pathPrefix + "/")
                .withMaxKeys(LIST_MAX_KEYS);
        ObjectListing listing;
        do {
            listing = ossClient.listObjects(request);
            for (OSSObjectSummary summary : listing.getObjectSummaries()) {
                filePathList.add(summary.getKey());
                if (filePathCallback != null) {
                    filePathCallback.accept(summary.getKey());
                }
            }
            // Each page's next marker feeds the next request, so listing resumes after the last
            // returned key until the response is no longer truncated.
            request.setMarker(listing.getNextMarker());
        } while (listing.isTruncated());
        return filePathList;
    }

    public static Boolean createBucket(String bucketName) {
        // Returns true whenever createBucket does not throw; failures surface as the client's
        // exceptions.
        ossClient.createBucket(bucketName);
        return true;
    }

    public static Boolean doesBucketExist(String bucketName) {
        return ossClient.doesBucketExist(bucketName);
    }

    /**
     * 批量删除 (一次至多 1000 个), 返回删除的文件数
     */
    public static int deleteObjects(String bucketName, List<String> objectNames) {
        // The count comes from the deleted-object list in the response.
        return ossClient.deleteObjects(new DeleteObjectsRequest(bucketName).withKeys(objectNames))
                .getDeletedObjects().size();
    }

    public static void deleteObject(String bucketName, String objectName) {
        ossClient.deleteObject(bucketName, objectName);
    }

    public static boolean objectExist(String bucketName, String objectName) {
        return ossClient.doesObjectExist(bucketName, objectName);
    }
}
