package cn.elrotia.framework.example.model;

import cn.elrotia.framework.validation.EnumValue;

import lombok.Data;

/**
 * 订单请求, status 只能是 {@link OrderStatus} 的代号
 */
@Data
public class DemoOrder {

    @EnumValue(value = OrderStatus.class, message = "订单状态不正确")
    private Integer status;
}
