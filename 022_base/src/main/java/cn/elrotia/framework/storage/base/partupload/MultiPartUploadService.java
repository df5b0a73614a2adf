/*
 * Declares a multipart upload as three calls, init, uploadPart and merge, with the last two keyed
 * by uploadId and fileName.
 */
package cn.elrotia.framework.storage.base.partupload;

import java.io.File;

public interface MultiPartUploadService {

    MultiPartUploadInit init(String fileName, int zoneId);

    void uploadPart(String uploadId, String fileName, File file);

    void merge(String uploadId, String fileName);

}
