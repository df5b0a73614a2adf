/*
 * Builds one string-keyed map of values from a MockDataGenerator and a list of table columns.
 */
package cn.elrotia.framework.mock.data.manager;

import cn.elrotia.framework.mock.data.generator.MockDataGenerator;
import cn.elrotia.framework.mock.data.model.MysqlTableColumn;

import java.util.List;
import java.util.Map;

public interface GenMockDataManager {
    Map<String, Object> create(MockDataGenerator mockDataGenerator, List<MysqlTableColumn> columnList);
}
