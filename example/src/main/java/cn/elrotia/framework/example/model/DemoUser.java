/*
 * A user whose name and phone use the Chinese-name and mobile-phone masking strategies. friends
 * nests further users of the same type.
 */
package cn.elrotia.framework.example.model;

import cn.elrotia.framework.data.mate.annotations.FieldSensitive;
import cn.elrotia.framework.data.mate.fieldsensitive.enums.StrategyType;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 带脱敏字段的用户
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DemoUser {

    @FieldSensitive(StrategyType.CHINESE_NAME)
    private String name;

    @FieldSensitive(strategy = StrategyType.MOBILE_PHONE)
    private String phone;

    private List<DemoUser> friends;
}
