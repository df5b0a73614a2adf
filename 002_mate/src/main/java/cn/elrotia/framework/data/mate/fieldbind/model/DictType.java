package cn.elrotia.framework.data.mate.fieldbind.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 字典类型分组
 *
 */
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class DictType {
    /**
     * 字典类型
     */
    private String type;

    /**
     * 字典值 (fieldValue 可能为code，那么就是根据code取 value; 也可能为 value，那么就是根据 value 取 code)
     */
    @Builder.Default
    private Set<Object> fieldValues = ConcurrentHashMap.newKeySet();

}
