/*
 * Thin masking helpers over Hutool. Most delegate to DesensitizedUtil; the last three build masks
 * with StrUtil.hide, which replaces the characters from the start index up to the end index with
 * '*'.
 */
package cn.elrotia.framework.data.mate.fieldsensitive;

import cn.hutool.core.util.DesensitizedUtil;
import cn.hutool.core.util.StrUtil;

/**
 * 脱敏工具类, 供 {@link cn.elrotia.framework.data.mate.fieldsensitive.enums.StrategyType} 使用
 */
public class SensitiveDataUtils {

    /**
     * 中文姓名, 只显示第一个字
     */
    public static String chineseName(String value) {
        return DesensitizedUtil.chineseName(value);
    }

    /**
     * 身份证号, 显示第一位和最后两位
     */
    public static String idCardNum(String value) {
        return DesensitizedUtil.idCardNum(value, 1, 2);
    }

    /**
     * 座机号, 显示前四位和后两位
     */
    public static String fixedPhone(String value) {
        return DesensitizedUtil.fixedPhone(value);
    }

    /**
     * 手机号, 显示前三位和后四位
     */
    public static String mobilePhone(String value) {
        return DesensitizedUtil.mobilePhone(value);
    }

    /**
     * 邮箱, 只显示 @ 前的第一个字母
     */
    public static String email(String value) {
        return DesensitizedUtil.email(value);
    }

    /**
     * 银行卡号, 显示前四位和后四位, 每四位一组
     */
    public static String bankCard(String value) {
        return DesensitizedUtil.bankCard(value);
    }

    /**
     * 银行账号, 显示前四位和后四位
     */
    public static String bankNumber(String value) {
        // For "6222021234567890" (16 characters), indices 4 through 11 are hidden, giving
        // "6222********7890".
        return StrUtil.hide(value, 4, StrUtil.length(value) - 4);
    }

    /**
     * 隐藏末尾的 size 位
     */
    public static String setSensitiveSize(String value, int size) {
        // For "abcdef" and size 2 the range is 4 to 6, giving "abcd**".
        return StrUtil.hide(value, StrUtil.length(value) - size, StrUtil.length(value));
    }

    /**
     * 只保留开头的 size 位, 其余隐藏
     */
    public static String setReserveSize(String value, int size) {
        // For "abcdef" and size 2 the range is 2 to 6, giving "ab****".
        return StrUtil.hide(value, size, StrUtil.length(value));
    }
}
