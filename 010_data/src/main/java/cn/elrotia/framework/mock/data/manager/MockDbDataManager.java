/*
 * Contract for reading table and column metadata, generating and saving a given number of mock
 * rows for a table, and producing generator source code.
 */
package cn.elrotia.framework.mock.data.manager;

import cn.elrotia.framework.mock.data.model.MysqlTable;
import cn.elrotia.framework.mock.data.model.MysqlTableColumn;

import java.util.List;

public interface MockDbDataManager {
    List<MysqlTable> listDbTable();

    List<MysqlTableColumn> listDbTableColumn(String tableName);

    int mockDataAndSave(String tableName, int number);

    String createMockDataGeneratorCode(String tableName);
}
