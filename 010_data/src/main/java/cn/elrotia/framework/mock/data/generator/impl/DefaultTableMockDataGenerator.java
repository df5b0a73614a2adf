/*
 * Serves as the fallback generator for tables without their own generator. It names no table and
 * supplies no column functions, so every column of such a table goes to the rule or type-based
 * generation.
 */
package cn.elrotia.framework.mock.data.generator.impl;

import cn.elrotia.framework.mock.data.generator.MockDataGenerator;
import cn.elrotia.framework.mock.data.model.MysqlTableColumn;

import java.util.Collections;
import java.util.Map;
import java.util.function.Function;

import org.springframework.stereotype.Component;

/**
 * 没有自己生成器的表所用的生成器: 不指定任何列, 各列按规则或类型生成
 */
@Component
public class DefaultTableMockDataGenerator implements MockDataGenerator {

    @Override
    public String tableName() {
        // A null name never equals a real table name in MockDbDataManagerImpl's lookup, so this
        // generator is only reached through its orElse fallback.
        return null;
    }

    @Override
    public Map<String, Function<MysqlTableColumn, Object>> data() {
        // With an empty map, getOrDefault in GenMysqlDataManagerImpl always falls back to
        // mockValue.
        return Collections.emptyMap();
    }
}
