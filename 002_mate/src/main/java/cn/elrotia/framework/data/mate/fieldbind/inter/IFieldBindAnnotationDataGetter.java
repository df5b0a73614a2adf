package cn.elrotia.framework.data.mate.fieldbind.inter;

import cn.elrotia.framework.data.mate.fieldbind.model.AnnotationMetadata;

import java.lang.annotation.Annotation;

/**
 * 字段绑定注解数据获取接口，由其他应用自行实现提供
 * 这里可以有特殊的业务处理，
 * 由各自需要实现的地方去处理
 *
 */
@FunctionalInterface
public interface IFieldBindAnnotationDataGetter<T extends Annotation> {

    /**
     * 获取注解元数据
     * @param annotation 字段绑定注解
     * @return 注解元数据
     */
    AnnotationMetadata initFieldBindAnnotation(T annotation);

}
