/*
 * Runs the uniqueness aspect against a real MariaDB table through a small MyBatis-Plus mapper and
 * a service whose save and update methods carry FieldUniqueCheck. One test walks through OR and
 * AND field combinations and update self-exclusion, then checks which rows were stored. The other
 * mocks the lock to show that a refused lock blocks the save and that an acquired lock is
 * released.
 */
package cn.elrotia.framework.mybatis.mate;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import cn.elrotia.framework.mybatis.mate.annotations.FieldUnique;
import cn.elrotia.framework.mybatis.mate.annotations.FieldUniqueCheck;
import cn.elrotia.framework.mybatis.mate.annotations.FieldUniqueConfig;
import cn.elrotia.framework.mybatis.mate.enums.OperationTypeEnum;
import cn.elrotia.framework.mybatis.mate.enums.SqlConditionTypeEnum;
import cn.elrotia.framework.mybatis.mate.fieldunique.IFieldUniqueCheckLock;
import cn.elrotia.framework.mybatis.mate.inter.EntityFieldUniqueCheck;
import cn.elrotia.framework.tool.core.exception.BizException;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.autoconfigure.MybatisPlusAutoConfiguration;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import javax.annotation.Resource;

import lombok.AllArgsConstructor;
import lombok.Data;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.aop.AopAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

class FieldUniqueCheckTest {

    private static final String URL = "jdbc:mariadb://127.0.0.1:3306/test";

    /**
     * AopAutoConfiguration supplies the auto-proxying that lets the aspect wrap ProbeService;
     * without it the FieldUniqueCheck annotations would have no effect.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(DataSourceAutoConfiguration.class, MybatisPlusAutoConfiguration.class,
                    AopAutoConfiguration.class, LyMybatisMateAutoConfiguration.class))
            .withPropertyValues("spring.datasource.url=" + URL, "spring.datasource.username=root")
            .withUserConfiguration(ProbeConfig.class, ProbeService.class);

    private final JdbcTemplate jdbc = new JdbcTemplate(new DriverManagerDataSource(URL, "root", ""));

    @BeforeEach
    void createTable() {
        jdbc.execute("DROP TABLE IF EXISTS ly_unique_probe");
        // Recreated before each test, so both tests start from an empty table.
        jdbc.execute("CREATE TABLE ly_unique_probe (id BIGINT PRIMARY KEY, code VARCHAR(20), name VARCHAR(20))");
    }

    @Test
    void refusesTakenValues() {
        runner.run(context -> {
            ProbeService service = context.getBean(ProbeService.class);
            service.save(new OrProbe(1L, "c1", "n1"));
            // Under the OR config, a second row sharing either code or name with row 1 is refused,
            // and the message names the field whose count is non-zero.
            assertThatThrownBy(() -> service.save(new OrProbe(2L, "c1", "n2"))).isInstanceOf(BizException.class).hasMessage("code taken");
            assertThatThrownBy(() -> service.save(new OrProbe(2L, "c2", "n1"))).hasMessage("name taken");
            // The AND config counts a row only when code and name both match. So (c1, n2) is
            // accepted as row 2, while (c1, n1) collides with row 1 and reports the first field,
            // code.
            service.save(new AndProbe(2L, "c1", "n2"));
            assertThatThrownBy(() -> service.save(new AndProbe(3L, "c1", "n1"))).hasMessage("code taken");
            // Updating row 1 with its own values passes because the UPDATE check excludes id 1.
            // Changing its name to n2 collides with row 2's (c1, n2).
            service.update(new AndProbe(1L, "c1", "n1"));
            assertThatThrownBy(() -> service.update(new AndProbe(1L, "c1", "n2"))).hasMessage("code taken");
        });
        // Only ids 1 and 2 were stored, showing that refused calls never reached the insert.
        assertThat(jdbc.queryForList("SELECT id FROM ly_unique_probe ORDER BY id", Long.class)).containsExactly(1L, 2L);
    }

    @Test
    void locksAroundCheckAndSave() throws Exception {
        IFieldUniqueCheckLock lock = mock(IFieldUniqueCheckLock.class);
        String key = "field-unique:ly_unique_probe";
        // The first lock call succeeds and the second is refused. verify then expects exactly one
        // unlock, for the first save only, because a refused lock adds no key to release.
        when(lock.lock(key)).thenReturn(true, false);
        runner.withBean(IFieldUniqueCheckLock.class, () -> lock).run(context -> {
            ProbeService service = context.getBean(ProbeService.class);
            service.save(new OrProbe(1L, "c1", "n1"));
            assertThatThrownBy(() -> service.save(new OrProbe(2L, "c2", "n2"))).isInstanceOf(BizException.class);
        });
        verify(lock).unlock(key);
    }

    @Data
    @AllArgsConstructor
    @TableName("ly_unique_probe")
    @FieldUniqueConfig
    public static class OrProbe implements EntityFieldUniqueCheck {
        private Long id;
        @FieldUnique(message = "code taken")
        private String code;
        @FieldUnique(message = "name taken")
        private String name;
    }

    /**
     * Extends OrProbe, so it shares its table, mapper and FieldUnique fields. The aspect reads
     * FieldUniqueConfig from the runtime class, which gives this subclass its own AND config and
     * its own cache entry.
     */
    @FieldUniqueConfig(sqlCondition = SqlConditionTypeEnum.AND)
    public static class AndProbe extends OrProbe {
        AndProbe(Long id, String code, String name) {
            super(id, code, name);
        }
    }

    /**
     * Found by the MapperScan on ProbeConfig, which scans this test's package for BaseMapper
     * subtypes.
     */
    public interface ProbeMapper extends BaseMapper<OrProbe> {
    }

    static class ProbeService {
        @Resource
        private ProbeMapper probeMapper;

        @FieldUniqueCheck(type = OperationTypeEnum.SAVE)
        public void save(OrProbe probe) {
            probeMapper.insert(probe);
        }

        @FieldUniqueCheck(type = OperationTypeEnum.UPDATE)
        public void update(OrProbe probe) {
            probeMapper.updateById(probe);
        }
    }

    @MapperScan(basePackageClasses = FieldUniqueCheckTest.class, markerInterface = BaseMapper.class)
    static class ProbeConfig {
    }
}
