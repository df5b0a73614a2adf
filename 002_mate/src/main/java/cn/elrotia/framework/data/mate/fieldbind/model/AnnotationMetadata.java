/*
 * Holds the settings taken from one field-binding annotation: dictionary type, target and key
 * fields, mapper class name and two delimiters. It can be made with the builder, with either
 * constructor, or with setters.
 */
package cn.elrotia.framework.data.mate.fieldbind.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

import java.util.Objects;

/**
 * 注解元数据
 *
 */
@Getter
@Setter
@Builder
@AllArgsConstructor
public class AnnotationMetadata {

    /**
     * 类型
     */
    private String type;

    /**
     * 目标字段值是否就是代码值
     */
    private Boolean targetEqCode;

    /**
     * 字典源 字段
     */
    private String target;
    /**
     * key 字段
     */
    private String codeDefault;
    /**
     * 配置的实现类
     */
    private String mapperTarget;
    /**
     * 字段分割
     */
    private String delimiter;
    /**
     * 字典回填字段分割
     */
    private String targetDelimiter;

    public Boolean getTargetEqCode() {
        // A null flag reads as false.
        return !Objects.isNull(targetEqCode) && targetEqCode;
    }

    public AnnotationMetadata() {}
}
