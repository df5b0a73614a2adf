/*
 * Holds, for one class, the set of its fields, each paired with the masking data taken from its
 * annotation, so the reflective lookup can be stored and reused. The default set is a
 * CopyOnWriteArraySet, which allows reads while entries are being added, and setFields can replace
 * it with any Set.
 */
package cn.elrotia.framework.data.mate.fieldsensitive.model;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * @desc 存结构化方便获取
 */
public class SensitiveClassCache {

    private Class<?> clazz;

    private Set<FieldOfBaseType> fields = new CopyOnWriteArraySet<>();


    public Class<?> getClazz() {
        return clazz;
    }

    public Set<FieldOfBaseType> getFields() {
        return fields;
    }

    public void setClazz(Class<?> clazz) {
        this.clazz = clazz;
    }

    public void setFields(Set<FieldOfBaseType> fields) {
        this.fields = fields;
    }

    /**
     * Defines no equals or hashCode, so a set treats every instance as distinct, even two that
     * wrap the same Field.
     */
    public static class FieldOfBaseType{
        private FieldSensitiveAnnotationData annoData;
        private Field field;

        public FieldSensitiveAnnotationData getAnnoData() {
            return annoData;
        }

        public Field getField() {
            return field;
        }

        public void setAnnoData(FieldSensitiveAnnotationData annoData) {
            this.annoData = annoData;
        }

        public void setField(Field field) {
            this.field = field;
        }
    }
}
