/*
 * Walks the class chain upward from the runtime class, collecting each level's declared fields,
 * private ones included, and stops before Object.
 */
package cn.elrotia.framework.tool.core;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 对象工具类
 */
public class ObjectUtils {

    /**
     * 获取对象所属类及其所有父类声明的字段
     */
    public static List<Field> getFieldsWithSuper(Object obj) {
        List<Field> fields = new ArrayList<>();
        // Subclass fields come first in the list. A null obj throws NullPointerException at
        // getClass.
        for (Class<?> clazz = obj.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            fields.addAll(Arrays.asList(clazz.getDeclaredFields()));
        }
        return fields;
    }
}
