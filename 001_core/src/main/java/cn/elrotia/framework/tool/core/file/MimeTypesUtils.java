/*
 * Shared singleton that maps a file name's extension to a MIME type string using Spring's
 * MediaTypeFactory, for example "a.png" to "image/png". getInstance always returns the same
 * instance.
 */
package cn.elrotia.framework.tool.core.file;

import org.springframework.http.MediaType;
import org.springframework.http.MediaTypeFactory;

/**
 * 按文件扩展名取 mime 类型
 */
public class MimeTypesUtils {

    private static final MimeTypesUtils INSTANCE = new MimeTypesUtils();

    public static MimeTypesUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 未知扩展名时为 application/octet-stream
     */
    public String getMimetype(String fileName) {
        return MediaTypeFactory.getMediaType(fileName).map(MediaType::toString).orElse(MediaType.APPLICATION_OCTET_STREAM_VALUE);
    }
}
