/*
 * Order statuses with integer codes and descriptions, checked through the EnumValidate contract.
 */
package cn.elrotia.framework.example.model;

import cn.elrotia.framework.validation.EnumValidate;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 订单状态
 */
@Getter
@AllArgsConstructor
public enum OrderStatus implements EnumValidate<Integer> {
    CREATED(0, "已创建"),
    PAID(1, "已支付");

    private final Integer code;
    private final String desc;

    @Override
    public Boolean isExistCode(Integer code) {
        // Uses equals on the constant's own code, so a null argument gives false.
        return this.code.equals(code);
    }
}
