/*
 * Functional contract that turns one annotation instance of type T into a
 * FieldSensitiveAnnotationData, so each annotation type can supply its masking processor as a
 * lambda.
 */
package cn.elrotia.framework.data.mate.fieldsensitive.inter;

import cn.elrotia.framework.data.mate.fieldsensitive.model.FieldSensitiveAnnotationData;

import java.lang.annotation.Annotation;

@FunctionalInterface
public interface IFieldSensitiveAnnotationGetter<T extends Annotation> {

    /**
     * 获取注解数据
     * @param annotation 注解实例
     * @return 返回注解中携带的数据对象
     */
    FieldSensitiveAnnotationData getData(T annotation);

}
