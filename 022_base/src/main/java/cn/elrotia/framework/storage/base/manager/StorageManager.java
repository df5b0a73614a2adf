/*
 * Declares storage operations for implementations to provide. Only createClient and the
 * two-argument getIntranetUrl are abstract; every other method is a default that throws
 * UnsupportedOperationException, so an implementation overrides just what its backend supports and
 * callers get that exception for the rest. Overloads with a bucketName argument name the bucket
 * explicitly, and the others leave the choice to the implementation.
 */
package cn.elrotia.framework.storage.base.manager;

import java.io.InputStream;
import java.util.List;
import java.util.function.Consumer;

public interface StorageManager {

    /**
     * 创建 client
     */
    void createClient(String accessKey, String accessSecret) throws Exception;

    /**
     * Abstract, so every implementation must supply it, unlike the one-argument overload below.
     */
    String getIntranetUrl(String objectName, String fileName);

    /**
     * Does not fall back to the two-argument overload, so it throws unless overridden.
     */
    default String getIntranetUrl(String objectName) {
        throw new UnsupportedOperationException();
    }

    default void uploadText(String text, String objectName) throws Exception {
        throw new UnsupportedOperationException();
    }

    default void uploadFile(InputStream inputStream, String contentType, String objectName) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * Same as the overload above but with an explicit bucket.
     */
    default void uploadFile(String bucketName, InputStream inputStream, String contentType, String objectName) throws Exception {
        throw new UnsupportedOperationException();
    }

    default void uploadDir(String dirPath) {
        throw new UnsupportedOperationException();
    }
    /**
     * 获得文件链接
     *
     * @param objectName 文件名字
     * @return 文件直接访问链接
     */
    default String getObjectUrl(String objectName) {
        throw new UnsupportedOperationException();
    }


    /**
     * 获取file
     */
    default InputStream getFile(String objectName) {
        throw new UnsupportedOperationException();
    }

    default List<String> listFilePath(String pathPrefix) {
        throw new UnsupportedOperationException();
    }

    /**
     * Accepts a Consumer of file paths; whether and when it is called is left to the
     * implementation.
     */
    default List<String> listFilePath(String pathPrefix, Consumer<String> filePathCallback) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns a boxed Boolean, so an override may return null as well as true or false.
     */
    default Boolean createBucket(Boolean randomSuffix) {
        throw new UnsupportedOperationException();
    }
    default Boolean createBucket(String bucketName) {
        throw new UnsupportedOperationException();
    }

    default Boolean doesBucketExist(String bucketName) {
        throw new UnsupportedOperationException();
    }

    /**
     * 删除文件
     */
    default void deleteObjects(List<String> objectNameList) throws Exception {
        // Callers get this exception for an empty list too, since the list is never checked.
        throw new UnsupportedOperationException();
    }

    /**
     * 删除文件
     */
    default void deleteObjects(String bucketName, List<String> objectNameList) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * 删除文件
     */
    default void deleteObject(String objectName) throws Exception {
        throw new UnsupportedOperationException();
    }


    /**
     * 删除文件
     */
    default void deleteObject(String bucketName, String objectName) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns a primitive boolean, unlike the boxed Boolean of doesBucketExist.
     */
    default boolean checkFileIsExist(String objectName) {
       throw new UnsupportedOperationException();
    }

    default boolean checkFolderIsExist(String folderName) {
       throw new UnsupportedOperationException();
    }


}
