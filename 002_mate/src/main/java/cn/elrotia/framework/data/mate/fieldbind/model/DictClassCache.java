/*
 * Groups, for one class, the field definitions used for dictionary binding and the dictionary
 * types they need.
 */
package cn.elrotia.framework.data.mate.fieldbind.model;

import lombok.Getter;
import lombok.Setter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 类字典注解信息缓存
 *
 */
@Getter
@Setter
public class DictClassCache {

    /**
     * 类对象
     */
    private Class<?> clazz;

    /**
     * 字典字段信息
     */
    private List<FieldDefine> fieldList = new ArrayList<>();

    /**
     * 字典类型
     */
    private Set<String> types;

    public void fieldAnnotationTypes() {
        // types stays null until this runs; repeats merge, so two fields of type "sex" give one
        // entry.
        this.types = this.fieldList.stream()
                .map(x -> x.getAnnotationMetadata().getType())
                .collect(Collectors.toSet());
    }
}
