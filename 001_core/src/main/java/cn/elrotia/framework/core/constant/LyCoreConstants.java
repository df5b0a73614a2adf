/*
 * Shared constants: charset names, the success code 200 that ResponseFormatConfig uses as the
 * default success code, and the configuration property prefix.
 */
package cn.elrotia.framework.core.constant;

public class LyCoreConstants {

    public static final String UTF8 = "UTF-8";
    public static final String GBK = "GBK";

    public static final Integer SUCCESS = 200;

    public static final String PROPERTIES_PRE = "lingyang-framework.";

    // 不用加上"."
    public static final String PROPERTIES_PRE_NO_POINT = "lingyang-framework";

}
