package cn.elrotia.framework.tool.core;

import cn.hutool.core.date.BetweenFormatter;
import cn.hutool.core.date.DateUtil;

/**
 * 日期工具类, 在 commons-lang3 的基础上增加时长的文字描述
 */
public class DateUtils extends org.apache.commons.lang3.time.DateUtils {

    /**
     * 两个毫秒时间戳之间的时长, 精确到秒, 如 1分30秒
     *
     * @param isAbs 是否取绝对值
     */
    public static String distance(long startMillis, long endMillis, boolean isAbs) {
        long between = endMillis - startMillis;
        return DateUtil.formatBetween(isAbs ? Math.abs(between) : between, BetweenFormatter.Level.SECOND);
    }
}
