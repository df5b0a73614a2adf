/*
 * Lists the values that StorageProperties.storage can bind to.
 */
package cn.elrotia.framework.storage.base.constants;

public enum FileStorageEnum {

    MINIO,

    ALIYUN,
    ALL,
    ;

}
