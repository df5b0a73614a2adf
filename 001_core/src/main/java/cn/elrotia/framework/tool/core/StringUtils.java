package cn.elrotia.framework.tool.core;

import cn.hutool.core.util.StrUtil;

/**
 * 字符串工具类, 在 commons-lang3 的基础上增加驼峰转换
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {

    /**
     * 驼峰转下划线, 如 createTime 转为 create_time
     */
    public static String humpToUnderline(String str) {
        return StrUtil.toUnderlineCase(str);
    }
}
