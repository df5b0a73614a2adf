package cn.elrotia.framework.data.mate.fieldbind.model;

import lombok.Data;

import java.lang.reflect.Field;

/**
 * 字典定义字段
 *
 */
@Data
public class FieldDefine {

    /**
     * 注解元数据
     */
    private AnnotationMetadata annotationMetadata;

    /**
     * 被注解的字段
     */
    private Field field;

    /**
     * 需要回填的目标字段
     */
    private Field targetField;

    /**
     * 映射取值用的字段
     */
    private Field mapperField;

}
