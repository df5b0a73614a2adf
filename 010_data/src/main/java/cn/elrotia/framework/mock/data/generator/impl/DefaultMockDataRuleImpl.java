/*
 * Maps value suppliers to the keywords that select them when a column name contains one. There are
 * five rules: email, an 18-digit ID number with a valid check character, an 11-digit mobile
 * number, a street address and a Chinese personal name. The map keeps insertion order, which is
 * the order GenMysqlDataManagerImpl tries them in.
 */
package cn.elrotia.framework.mock.data.generator.impl;

import cn.elrotia.framework.mock.data.generator.MockDataRule;
import cn.hutool.core.util.RandomUtil;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * 默认规则: 列名含 email, id card, phone, address, name 等词时生成对应的值, 先列出的先匹配
 */
public class DefaultMockDataRuleImpl implements MockDataRule {

    private static final String SURNAMES = "赵钱孙李周吴郑王冯陈褚卫蒋沈韩杨朱秦许何吕张孔曹严华金魏陶姜";

    private static final String GIVEN_NAMES = "伟芳娜敏静丽强磊军洋勇艳杰娟涛明超秀霞平刚英华";

    private static final String[] DISTRICTS = {"北京市朝阳区", "上海市浦东新区", "广州市天河区", "深圳市南山区", "杭州市西湖区", "成都市武侯区"};

    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    @Override
    public Map<Supplier<String>, String[]> ruleData() {
        // The LinkedHashMap keeps the listed order for the first-match lookup. A column named
        // user_name_mail contains both "mail" and "name", so it gets an email value.
        Map<Supplier<String>, String[]> rules = new LinkedHashMap<>();
        rules.put(() -> RandomUtil.randomString(8).toLowerCase() + "@example.com", new String[]{"email", "mail"});
        rules.put(this::idCard, new String[]{"id_card", "idcard"});
        // Produces 11 digits: "1", then one digit from 3 to 9, then 9 random digits.
        rules.put(() -> "1" + RandomUtil.randomChar("3456789") + RandomUtil.randomNumbers(9), new String[]{"phone", "mobile"});
        rules.put(() -> RandomUtil.randomEle(DISTRICTS) + RandomUtil.randomInt(1, 1000) + "号", new String[]{"address", "addr"});
        // Produces a surname plus one or two given-name characters, since the upper bound of
        // randomInt is exclusive.
        rules.put(() -> RandomUtil.randomChar(SURNAMES) + RandomUtil.randomString(GIVEN_NAMES, RandomUtil.randomInt(1, 3)), new String[]{"name"});
        return rules;
    }

    /**
     * 18 位身份证号: 地区码, 出生日期, 顺序码, 校验码
     */
    private String idCard() {
        // Builds 17 digits: area code 110101, a birth date from 1960-01-01 up to 15999 days later
        // in yyyyMMdd form, and a 3-digit sequence.
        String code = "110101" + LocalDate.of(1960, 1, 1).plusDays(RandomUtil.randomInt(16000)).format(DateTimeFormatter.BASIC_ISO_DATE)
                + RandomUtil.randomNumbers(3);
        int sum = 0;
        // Each of the 17 digits is multiplied by its weight and the products are summed.
        for (int i = 0; i < ID_CARD_WEIGHTS.length; i++) {
            sum += (code.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        // The remainder mod 11 indexes the check table: remainder 0 gives '1' and remainder 2
        // gives 'X'.
        return code + "10X98765432".charAt(sum % 11);
    }
}
