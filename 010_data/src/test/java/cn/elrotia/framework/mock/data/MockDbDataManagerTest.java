/*
 * Integration test against a local MariaDB schema. It recreates a probe table and starts a context
 * with the mock-data auto-configuration plus one custom generator bean. It then checks table and
 * column listing, saving of generated rows, rejection of an unknown table, and that the generated
 * generator source compiles. The JdbcTemplate works on the same database outside the context, so
 * the test can create the table and read rows back.
 */
package cn.elrotia.framework.mock.data;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.elrotia.framework.mock.data.generator.MockDataGenerator;
import cn.elrotia.framework.mock.data.manager.MockDbDataManager;
import cn.elrotia.framework.mock.data.model.MysqlTable;
import cn.elrotia.framework.mock.data.model.MysqlTableColumn;
import cn.elrotia.framework.tool.core.exception.BizException;
import com.baomidou.mybatisplus.autoconfigure.MybatisPlusAutoConfiguration;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.function.Function;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

class MockDbDataManagerTest {

    private static final String URL = "jdbc:mariadb://127.0.0.1:3306/test";

    private static final String TABLE = "ly_mock_probe";

    private final JdbcTemplate jdbc = new JdbcTemplate(new DriverManagerDataSource(URL, "root", ""));

    /**
     * The generator bean targets the probe table and supplies a fixed value for the code column,
     * which the row assertions below expect to see in every saved row.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(DataSourceAutoConfiguration.class, MybatisPlusAutoConfiguration.class,
                    LyMockDataAutoConfiguration.class))
            .withPropertyValues("spring.datasource.url=" + URL, "spring.datasource.username=root")
            .withBean(MockDataGenerator.class, () -> new MockDataGenerator() {
                public String tableName() {
                    return TABLE;
                }

                public Map<String, Function<MysqlTableColumn, Object>> data() {
                    return Collections.singletonMap("code", column -> "OWN");
                }
            });

    @Test
    void describesTableSavesFittingRowsAndWritesGenerator(@TempDir Path dir) {
        jdbc.execute("DROP TABLE IF EXISTS " + TABLE);
        // Column lengths are kept small (user_name 10, home_address 10, note 5) to check that
        // generated strings fit their column. Eleven columns are declared, matching the
        // hasSize(11) check.
        jdbc.execute("CREATE TABLE " + TABLE + " (id BIGINT AUTO_INCREMENT PRIMARY KEY, user_name VARCHAR(10) NOT NULL,"
                + " mobile_phone VARCHAR(20), email VARCHAR(64), id_card CHAR(18), home_address VARCHAR(10), note VARCHAR(5),"
                + " amount DECIMAL(6,2), enabled TINYINT(1), created DATETIME, code VARCHAR(10))");
        runner.run(context -> {
            MockDbDataManager manager = context.getBean(MockDbDataManager.class);
            assertThat(manager.listDbTable()).extracting(MysqlTable::getTableName).contains(TABLE);
            assertThat(manager.listDbTableColumn(TABLE)).hasSize(11).extracting(MysqlTableColumn::getColumnType)
                    .contains("varchar(10)", "decimal(6,2)", "tinyint(1)");

            // mockDataAndSave returns the number of rows written. Each stored row is then checked
            // for phone and id-card format, address length and the generator's own code value.
            assertThat(manager.mockDataAndSave(TABLE, 5)).isEqualTo(5);
            assertThat(jdbc.queryForList("SELECT * FROM " + TABLE)).hasSize(5).allSatisfy(row -> {
                assertThat((String) row.get("mobile_phone")).matches("1[3-9]\\d{9}");
                assertThat((String) row.get("id_card")).matches("\\d{17}[\\dX]");
                assertThat((String) row.get("home_address")).hasSizeLessThanOrEqualTo(10);
                assertThat(row.get("code")).isEqualTo("OWN");
            });

            // A table absent from the schema must raise BizException.
            assertThatThrownBy(() -> manager.mockDataAndSave("ly_no_such_table", 1)).isInstanceOf(BizException.class);

            // The generated source is compiled in-process against the test classpath with
            // annotation processing off; a zero exit code means it compiled.
            Path source = dir.resolve("LyMockProbeMockDataGenerator.java");
            Files.writeString(source, manager.createMockDataGeneratorCode(TABLE));
            assertThat(ToolProvider.getSystemJavaCompiler().run(null, null, null, "-proc:none",
                    "-cp", System.getProperty("java.class.path"), "-d", dir.toString(), source.toString())).isZero();
        });
    }
}
