package cn.elrotia.framework.storage.base.partupload;

/**
 * 分片上传初始化的结果
 */
public class MultiPartUploadInit {
}
