/*
 * Works on the current database's tables through MockDataMapper. It lists tables and columns,
 * fills a table with generated rows, and writes Java source for a table-specific generator. Every
 * table-name argument is first matched against the listed tables, so only names that exist reach
 * the column query and inserts. Rows come from GenMysqlDataManagerImpl, using the generator whose
 * tableName matches, or the default one.
 */
package cn.elrotia.framework.mock.data.manager.impl;

import cn.elrotia.framework.mock.data.generator.MockDataGenerator;
import cn.elrotia.framework.mock.data.generator.impl.DefaultTableMockDataGenerator;
import cn.elrotia.framework.mock.data.manager.GenMockDataManager;
import cn.elrotia.framework.mock.data.manager.MockDbDataManager;
import cn.elrotia.framework.mock.data.mapper.MockDataMapper;
import cn.elrotia.framework.mock.data.model.MysqlTable;
import cn.elrotia.framework.mock.data.model.MysqlTableColumn;
import cn.elrotia.framework.tool.core.StringUtils;
import cn.elrotia.framework.tool.core.exception.BizException;
import cn.hutool.core.util.StrUtil;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Component;

/**
 * 当前库的表结构, 模拟数据的生成与写入; 库中没有的表名一律拒绝
 */
@Slf4j
@Component
public class MockDbDataManagerImpl implements MockDbDataManager {

    /**
     * %1$s is the table name, used twice, %2$s is the class name and %3$s is the column lines. The
     * text block strips the common indentation, so each column line carries its own 8 spaces. The
     * return line keeps its indent even when there are no columns.
     */
    private static final String GENERATOR_CODE = """
            import cn.elrotia.framework.mock.data.generator.MockDataGenerator;
            import cn.elrotia.framework.mock.data.generator.MockHelper;
            import cn.elrotia.framework.mock.data.model.MysqlTableColumn;

            import java.util.LinkedHashMap;
            import java.util.Map;
            import java.util.function.Function;

            import javax.annotation.Resource;

            import org.springframework.stereotype.Component;

            /**
             * %1$s 表的模拟数据生成器, 按需改写各列的取值
             */
            @Component
            public class %2$s implements MockDataGenerator {

                @Resource
                private MockHelper mockHelper;

                @Override
                public String tableName() {
                    return "%1$s";
                }

                @Override
                public Map<String, Function<MysqlTableColumn, Object>> data() {
                    Map<String, Function<MysqlTableColumn, Object>> data = new LinkedHashMap<>();
            %3$s        return data;
                }
            }
            """;

    @Resource
    private MockDataMapper mockDataMapper;

    @Resource
    private GenMockDataManager genMockDataManager;

    /**
     * Spring injects every MockDataGenerator bean here, the default one included; its null table
     * name never matches.
     */
    @Resource
    private List<MockDataGenerator> mockDataGenerators;

    @Resource
    private DefaultTableMockDataGenerator defaultTableMockDataGenerator;

    @Override
    public List<MysqlTable> listDbTable() {
        return mockDataMapper.listTable();
    }

    @Override
    public List<MysqlTableColumn> listDbTableColumn(String tableName) {
        // Passing the matched name on means an unknown table fails with BizException before any
        // column query runs.
        return mockDataMapper.listTableColumn(getTable(tableName).getTableName());
    }

    @Override
    public int mockDataAndSave(String tableName, int number) {
        String table = getTable(tableName).getTableName();
        List<MysqlTableColumn> columns = mockDataMapper.listTableColumn(table);
        // When several generators name the same table, the first in the injected list wins.
        MockDataGenerator generator = mockDataGenerators.stream().filter(g -> table.equals(g.tableName())).findFirst()
                .orElse(defaultTableMockDataGenerator);
        int saved = 0;
        // Each row is generated afresh and inserted on its own, and saved adds up what the mapper
        // returns. A number of 0 or less inserts nothing and returns 0.
        for (int i = 0; i < number; i++) {
            saved += mockDataMapper.insert(table, genMockDataManager.create(generator, columns));
        }
        log.info("mock data saved, table: {}, rows: {}", table, saved);
        return saved;
    }

    @Override
    public String createMockDataGeneratorCode(String tableName) {
        String table = getTable(tableName).getTableName();
        // Each column gives a comment line with its name, type and comment, followed by a data.put
        // line. normalizeSpace collapses newlines in the comment so it stays inside the
        // single-line comment.
        String columns = mockDataMapper.listTableColumn(table).stream()
                .filter(column -> !StringUtils.containsIgnoreCase(column.getExtra(), "auto_increment"))
                .map(column -> String.format("        // %s %s %s%n        data.put(\"%s\", mockHelper::mock);%n",
                        column.getColumnName(), column.getColumnType(), StringUtils.normalizeSpace(column.getColumnComment()),
                        column.getColumnName()))
                .collect(Collectors.joining());
        // SYS_USER becomes sys_user, then sysUser, then SysUserMockDataGenerator.
        String className = StrUtil.upperFirst(StrUtil.toCamelCase(table.toLowerCase())) + "MockDataGenerator";
        return String.format(GENERATOR_CODE, table, className, columns);
    }

    private MysqlTable getTable(String tableName) {
        // The match is exact and case-sensitive, and the table list is queried afresh on every
        // call.
        return listDbTable().stream().filter(table -> table.getTableName().equals(tableName)).findFirst()
                .orElseThrow(() -> new BizException("数据库中没有表: " + tableName));
    }
}
