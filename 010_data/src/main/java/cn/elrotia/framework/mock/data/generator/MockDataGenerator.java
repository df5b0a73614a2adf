/*
 * Per-table generator: tableName names its table, and data maps keys to column-to-value functions.
 */
package cn.elrotia.framework.mock.data.generator;

import cn.elrotia.framework.mock.data.model.MysqlTableColumn;

import java.util.Map;
import java.util.function.Function;

public interface MockDataGenerator {
    String tableName();

    Map<String, Function<MysqlTableColumn, Object>> data();
}
