/*
 * Holds one entity's unique-field check metadata: its class, table name, table and entity id
 * names, and its rules grouped by the condition of each rule's FieldUnique annotation, which add
 * uses as the map key.
 */
package cn.elrotia.framework.mybatis.mate.fieldunique;

import cn.elrotia.framework.mybatis.mate.annotations.FieldUnique;
import cn.elrotia.framework.mybatis.mate.annotations.FieldUniqueConfig;
import lombok.Getter;
import lombok.Setter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Getter
@Setter
public class FieldUniqueInfo {

    private FieldUniqueConfig fieldUniqueConfig;
    private Class<?> targetClass;
    private String tableName;
    private String tableIdName;
    private String entityIdName;
    private Map<FieldUnique.Condition, List<FieldUniqueDefinition>> fieldUniqueDefinitionMap = new ConcurrentHashMap<>();

    /**
     * 添加唯一字段规则
     * @param fieldUniqueDefinition 字段唯一规则
     */
    public void add(FieldUniqueDefinition fieldUniqueDefinition){
        // The first rule for a condition creates its list, and later rules with that condition
        // append to it in call order, so a condition with no rules has no key.
        fieldUniqueDefinitionMap.computeIfAbsent(fieldUniqueDefinition.getFieldUnique().condition(), k -> new ArrayList<>())
                .add(fieldUniqueDefinition);
    }

    @Getter
    @Setter
    public static class FieldUniqueDefinition{
        private FieldUnique fieldUnique;
        private Field field;
    }

}
