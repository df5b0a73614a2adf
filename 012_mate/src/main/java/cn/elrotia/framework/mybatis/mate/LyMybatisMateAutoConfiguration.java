package cn.elrotia.framework.mybatis.mate;

import cn.elrotia.framework.mybatis.mate.fieldunique.FieldUniqueCheckAspect;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.context.annotation.Import;

/**
 * 字段唯一性校验自动配置: 注册 {@link FieldUniqueCheckAspect} 与执行原始 sql 的 MybatisCommonMapper
 */
@AutoConfiguration
@Import(FieldUniqueCheckAspect.class)
@MapperScan(basePackages = "cn.elrotia.framework.mybatis.mate.mapper")
public class LyMybatisMateAutoConfiguration {
}
