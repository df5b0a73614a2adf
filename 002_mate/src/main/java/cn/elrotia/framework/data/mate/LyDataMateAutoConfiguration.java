package cn.elrotia.framework.data.mate;

import cn.elrotia.framework.data.mate.fieldsensitive.FieldSensitiveAnnotationGetter;
import cn.elrotia.framework.data.mate.fieldsensitive.FieldSensitiveHandler;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.context.annotation.Import;

/**
 * 数据脱敏自动配置: 注册 {@link FieldSensitiveHandler} 与 FieldSensitive 注解的数据获取
 */
@AutoConfiguration
@Import({FieldSensitiveHandler.class, FieldSensitiveAnnotationGetter.class})
public class LyDataMateAutoConfiguration {
}
