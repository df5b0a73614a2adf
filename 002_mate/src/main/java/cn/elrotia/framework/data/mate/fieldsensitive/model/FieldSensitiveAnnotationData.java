package cn.elrotia.framework.data.mate.fieldsensitive.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.function.Function;

/**
 * <p>
 * 脱敏配置注解信息数据
 * </p>
 *
 */
@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class FieldSensitiveAnnotationData {

    /**
     * 脱敏处理器
     */
    private Function<String, Object> dataProcessor;

}
