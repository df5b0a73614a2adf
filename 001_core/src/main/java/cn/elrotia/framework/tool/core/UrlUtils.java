package cn.elrotia.framework.tool.core;

/**
 * url 工具类
 */
public class UrlUtils {

    /**
     * 去掉协议 (://) 之后重复的 "/", 如 http://a.com//b///c 转为 http://a.com/b/c
     */
    public static String removeRepeatSlashOfUrl(String url) {
        int start = url.indexOf("://");
        start = start < 0 ? 0 : start + 3;
        return url.substring(0, start) + url.substring(start).replaceAll("/{2,}", "/");
    }
}
