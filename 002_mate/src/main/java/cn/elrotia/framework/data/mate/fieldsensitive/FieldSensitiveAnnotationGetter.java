/*
 * Turns a FieldSensitive annotation into FieldSensitiveAnnotationData that holds the data
 * processor of the chosen StrategyType.
 */
package cn.elrotia.framework.data.mate.fieldsensitive;

import cn.elrotia.framework.data.mate.annotations.FieldSensitive;
import cn.elrotia.framework.data.mate.fieldsensitive.enums.StrategyType;
import cn.elrotia.framework.data.mate.fieldsensitive.inter.IFieldSensitiveAnnotationGetter;
import cn.elrotia.framework.data.mate.fieldsensitive.model.FieldSensitiveAnnotationData;

/**
 * {@link FieldSensitive} 的注解数据获取: strategy 有值时以它为准, 否则取 value
 */
public class FieldSensitiveAnnotationGetter implements IFieldSensitiveAnnotationGetter<FieldSensitive> {

    @Override
    public FieldSensitiveAnnotationData getData(FieldSensitive annotation) {
        // @FieldSensitive(strategy = EMAIL) picks EMAIL and @FieldSensitive(MOBILE_PHONE) picks
        // MOBILE_PHONE. When strategy is DEFAULT, value wins, even if value is DEFAULT as well.
        StrategyType strategy = annotation.strategy() != StrategyType.DEFAULT ? annotation.strategy() : annotation.value();
        return FieldSensitiveAnnotationData.builder().dataProcessor(strategy.getDataProcessor()).build();
    }
}
