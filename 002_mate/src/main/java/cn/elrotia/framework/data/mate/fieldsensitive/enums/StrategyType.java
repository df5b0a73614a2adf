/*
 * Maps each masking strategy constant to a function that takes a string and returns its masked
 * form. Callers fetch that function through getDataProcessor and apply it to a field value. EMPTY
 * always yields an empty string and DEFAULT returns the input unchanged. The other constants
 * delegate to SensitiveDataUtils, with ADDRESS passing a fixed size of 4 and RESERVE_4, RESERVE_6
 * and RESERVE_8 passing 4, 6 and 8.
 */
package cn.elrotia.framework.data.mate.fieldsensitive.enums;

import cn.elrotia.framework.data.mate.fieldsensitive.SensitiveDataUtils;

import java.util.function.Function;

/**
 * <p>
 * 脱敏策略 枚举类
 * </p>
 */
public enum StrategyType {

    /**
     * 清空策略
     */
    EMPTY((v) -> ""),
    /**
     * 默认策略
     */
    DEFAULT((v) -> v),
    /**
     * erase({@link SensitiveDataUtils#chineseName(String)})
     */
    CHINESE_NAME(SensitiveDataUtils::chineseName),
    /**
     * erase({@link SensitiveDataUtils#idCardNum(String)})
     */
    ID_CARD(SensitiveDataUtils::idCardNum),
    /**
     * erase({@link SensitiveDataUtils#fixedPhone(String)})
     */
    FIXED_PHONE(SensitiveDataUtils::fixedPhone),
    /**
     * erase({@link SensitiveDataUtils#mobilePhone(String)})
     */
    MOBILE_PHONE(SensitiveDataUtils::mobilePhone),
    /**
     * 地址脱敏
     */
    ADDRESS((v) -> SensitiveDataUtils.setSensitiveSize(v, 4)),
    /**
     * 邮箱脱敏
     */
    EMAIL(SensitiveDataUtils::email),
    /**
     * 银行卡
     */
    BANK_CARD(SensitiveDataUtils::bankCard),
    /**
     * 银行账号
     */
    BANK_NUMBER(SensitiveDataUtils::bankNumber),
    /**
     * 保留4位
     */
    RESERVE_4((v) -> SensitiveDataUtils.setReserveSize(v, 4)),
    /**
     * 保留6位
     */
    RESERVE_6((v) -> SensitiveDataUtils.setReserveSize(v, 6)),
    /**
     * 保留8位
     */
    RESERVE_8((v) -> SensitiveDataUtils.setReserveSize(v, 8));

    /**
     * 脱敏处理器
     */
    private final Function<String, Object> dataProcessor;

    /**
     * Each constant supplies its processor where it is declared, and the field is final, so a
     * constant's behaviour cannot be changed at runtime.
     */
    StrategyType(Function<String, Object> dataProcessor) {
        this.dataProcessor = dataProcessor;
    }


    /**
     * Returns the single function instance held by the constant, the same object on every call.
     */
    public Function<String, Object> getDataProcessor() {
        return dataProcessor;
    }
}
