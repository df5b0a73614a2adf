package cn.elrotia.framework.database.flyway;

import lombok.Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 数据库迁移(flyway)配置, 只含 {@link MyFlywayConfig} 读取的项
 */
@Data
@ConfigurationProperties(prefix = "lingyang-framework.flyway")
public class MyFlywayProperties {

    /**
     * 是否在启动时执行迁移, 默认关闭
     */
    private boolean enabled = false;

    /**
     * 迁移脚本位置
     */
    private List<String> locations = new ArrayList<>(Collections.singletonList("classpath:db/migration"));

    /**
     * 迁移记录表
     */
    private String table = "flyway_schema_history";

    /**
     * 库中已有表但没有迁移记录表时, 先建立基线再迁移
     */
    private boolean baselineOnMigrate = false;

    /**
     * 基线版本, 不高于它的脚本不会执行
     */
    private String baselineVersion = "1";
}
