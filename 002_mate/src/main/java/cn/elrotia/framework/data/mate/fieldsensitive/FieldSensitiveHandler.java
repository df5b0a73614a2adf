/*
 * Masks annotated fields across an object graph. handleField sends collections, arrays and maps on
 * to their elements, and sends application beans to handleSingleField. For each bean class,
 * createCache lists once the fields carrying an annotation that one of the injected getter beans
 * reads. doSensitiveFieldSet then rewrites those values through a MyBatis MetaObject, and
 * handleObjectField recurses into the bean's fields. An identity map passed down the calls records
 * visited objects, and every instance shares the static class cache.
 */
package cn.elrotia.framework.data.mate.fieldsensitive;

import cn.elrotia.framework.data.mate.fieldsensitive.inter.IFieldSensitiveAnnotationGetter;
import cn.elrotia.framework.data.mate.fieldsensitive.model.FieldSensitiveAnnotationData;
import cn.elrotia.framework.data.mate.fieldsensitive.model.SensitiveClassCache;
import cn.elrotia.framework.tool.core.ObjectUtils;
import cn.elrotia.framework.tool.core.exception.BizException;
import org.apache.ibatis.reflection.DefaultReflectorFactory;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.factory.DefaultObjectFactory;
import org.apache.ibatis.reflection.wrapper.DefaultObjectWrapperFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.support.AopUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 数据脱敏处理 工具类
 */
@Component
public class FieldSensitiveHandler {

    private static final Logger log = LoggerFactory.getLogger(FieldSensitiveHandler.class);

    /**
     * {@link cn.elrotia.framework.data.mate.annotations.FieldSensitive} 获取处理器
     */
    @Resource
    private Map<String, IFieldSensitiveAnnotationGetter> fieldSensitiveAnnotationGetterMap;

    /**
     * 缓存空间
     */
    private static final Map<Class<?>, SensitiveClassCache> CACHE = new ConcurrentHashMap<>();

    private static final DefaultObjectFactory defaultObjectFactory = new DefaultObjectFactory();

    private static final DefaultObjectWrapperFactory defaultObjectWrapperFactory = new DefaultObjectWrapperFactory();

    private static final DefaultReflectorFactory defaultReflectorFactory = new DefaultReflectorFactory();

    @PostConstruct
    public void init() {

    }

    /**
     * 1.创建字段脱敏信息缓存
     *
     * @param targetObj 要实施脱敏的对象
     */
    public SensitiveClassCache createCache(Object targetObj) {
        if (Objects.isNull(targetObj)) {
            return null;
        }
        Class<?> targetClass = targetObj.getClass();
        // Lookup without locking first; entries are only ever added, so a class found here is not
        // scanned again.
        SensitiveClassCache cache = CACHE.get(targetClass);
        if (Objects.nonNull(cache)) {
            return cache;
        }
        // Locks on the interned class name so threads scanning the same class share one monitor;
        // the repeat lookup stops the second thread from building it again.
        synchronized (targetClass.getName().intern()) {
            cache = CACHE.get(targetClass);
            if (Objects.nonNull(cache)) {
                return cache;
            }
            SensitiveClassCache classCache = new SensitiveClassCache();
            classCache.setClazz(targetClass);
            List<Field> allFields = ObjectUtils.getFieldsWithSuper(targetObj);
            // Each getter bean comes from the injected map keyed by bean name. The annotation it
            // reads is the first type argument of the first generic interface of its target class,
            // with AOP proxies unwrapped, so a getter implementing the interface with
            // FieldSensitive yields FieldSensitive.class.
            fieldSensitiveAnnotationGetterMap.forEach((beanName, fieldSensitiveAnnotationGetter) -> {
                // 处理器实现的接口泛型即为其处理的注解类型
                final Class<? extends Annotation> annotationType = (Class<? extends Annotation>)
                        ((ParameterizedType)AopUtils.getTargetClass(fieldSensitiveAnnotationGetter).getGenericInterfaces()[0])
                                .getActualTypeArguments()[0];
                allFields.forEach(f -> {
                    f.setAccessible(true);
                    Annotation annotation = f.getAnnotation(annotationType);
                    if (Objects.isNull(annotation)) {
                        return;
                    }
                    // A getter may return null to leave an annotated field out of the cache, so it
                    // is never masked.
                    FieldSensitiveAnnotationData annoData = fieldSensitiveAnnotationGetter.getData(annotation);
                    if (Objects.isNull(annoData)) {
                        return;
                    }
                    SensitiveClassCache.FieldOfBaseType fieldOfBaseType = new SensitiveClassCache.FieldOfBaseType();
                    fieldOfBaseType.setField(f);
                    fieldOfBaseType.setAnnoData(annoData);
                    try {
                        // A failure here is logged and rethrown as BizException, which leaves the
                        // scan before the class reaches the cache.
                        classCache.getFields().add(fieldOfBaseType);
                    } catch (Exception e1) {
                        log.error("error: ", e1);
                        throw new BizException("数据脱敏异常");
                    }
                });
                log.info("sensitive handler, init class [{}]", targetClass.getSimpleName());
            });
            CACHE.put(targetClass, classCache);
            return classCache;
        }

    }

    public void handleField(Object obj) {
        // Records visited arrays, collections and beans by identity so cyclic references stop. It
        // is synchronized because collection elements are walked in parallel.
        handleField(obj, Collections.synchronizedMap(new IdentityHashMap<>()));
    }

    /**
     * Checks run in this order: collections, object arrays, maps, then classes not loaded by the
     * bootstrap loader. JDK values such as String, Integer or an int[] match none and are left
     * unchanged.
     */
    private void handleField(Object obj, Map<Object, Class<?>> map) {
        if (Objects.isNull(obj)) {
            return;
        }
        if (obj instanceof Collection) {
            // 获取JavaBean对象集合并赋值
            handleCollectionField((Collection<Object>) obj, map);
        } else if (obj instanceof Object[]) {
            // 获取JavaBean对象数组并赋值
            handleArrayField(obj, map);
        } else if (obj instanceof Map) {
            // Only values are walked; keys stay unmasked and the map itself is not recorded as
            // visited.
            handleMapField((Map<Object, Object>) obj, map);
        } else if (!isJavaClass(obj.getClass())) {
            // 获取JavaBean对象其他属性，并赋值
            handleSingleField(obj, map);
        }
    }

    private void handleMapField(Map<Object, Object> objMap, Map<Object, Class<?>> map) {
        if (Objects.isNull(objMap)) {
            return;
        }
        objMap.forEach((key, value) -> handleField(value, map));
    }

    private void handleObjectField(Object obj, Map<Object, Class<?>> map) {
        if (Objects.isNull(obj)) {
            return;
        }
        List<Field> fields = ObjectUtils.getFieldsWithSuper(obj);
        for (Field field : fields) {
            try {
                // 过滤掉不需要处理的字段
                int modifiers = field.getModifiers();
                // Static and final fields are never read, so a bean held in a final field is not
                // masked.
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || Modifier.isInterface(modifiers) || Modifier.isAbstract(modifiers)) {
                    continue;
                }
                field.setAccessible(true);
                // Each value goes back through the dispatcher, so nested beans, lists and arrays
                // are masked too; a failing field is logged and the rest still run.
                Object o = field.get(obj);
                handleField(o, map);
            } catch (Exception e) {
                log.error("error: ", e);
            }
        }
    }

    private void handleSingleField(Object obj, Map<Object, Class<?>> map) {
        // createCache returns null only for a null object, so for the non-null obj passed here the
        // early return does not fire.
        SensitiveClassCache classCache = CACHE.get(obj.getClass());
        if (Objects.isNull(classCache)) {
            classCache = this.createCache(obj);
            if (Objects.isNull(classCache)) {
                return;
            }
        }
        // Only this very object is skipped; an equal but distinct one is still handled.
        if (map.containsKey(obj)) {
            return;
        }
        // Recorded before its fields are walked, so a child that points back to this bean ends the
        // recursion.
        map.put(obj, obj.getClass());
        MetaObject metaObject = MetaObject.forObject(obj, defaultObjectFactory, defaultObjectWrapperFactory, defaultReflectorFactory);
        this.doSensitiveFieldSet(obj, metaObject, classCache);
        // Runs after masking; the masked values are JDK types, which the recursion leaves alone.
        this.handleObjectField(obj, map);
    }

    private void handleArrayField(Object obj, Map<Object, Class<?>> map) {
        if (Objects.isNull(obj) || map.containsKey(obj)) {
            return;
        }
        map.put(obj, obj.getClass());
        Object[] arr = (Object[]) obj;
        if (arr.length == 0) {
            return;
        }
        for (Object o : arr) {
            handleField(o, map);
        }
    }

    private void handleCollectionField(Collection<Object> objs, Map<Object, Class<?>> map) {
        if (CollectionUtils.isEmpty(objs) || map.containsKey(objs)) {
            return;
        }
        map.put(objs, objs.getClass());
        // The collection is known non-empty here, so the body runs once; elements are then handled
        // on a parallel stream that shares the synchronized visited map.
        objs.stream().findFirst().ifPresent(e -> {
            // 批量处理
            objs.parallelStream().forEach(o -> handleField(o, map));
        });
    }

    private void doSensitiveFieldSet(Object obj, MetaObject metaObject, SensitiveClassCache classCache) {
        if (Objects.isNull(obj)) {
            return;
        }
        Set<SensitiveClassCache.FieldOfBaseType> fields = classCache.getFields();
        // Cached fields are also processed in parallel through the one MetaObject; a failing field
        // is printed and the others still run.
        fields.stream().parallel().forEach(fInfo -> {
            try {
                String name = fInfo.getField().getName();
                if (isJavaClass(fInfo.getField().getType())) {
                    Object value = metaObject.getValue(name);
                    if (Objects.isNull(value)) {
                        return;
                    }
                    // The value is turned into text first, so an Integer 123 reaches the processor
                    // as "123"; the result is set back by property name.
                    metaObject.setValue(name, fInfo.getAnnoData().getDataProcessor().apply(String.valueOf(value)));
                } else {
                    // A bean-typed annotated field is only warned about; the beans inside it are
                    // still reached through handleObjectField.
                    log.warn("class [{}] field [{}] not is base type", fInfo.getField().getType().getName(), name);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 判断是否为JDK自带的类（由引导类加载器加载）
     */
    private boolean isJavaClass(Class<?> clz) {
        // JDK classes and primitive types report a null class loader, application classes do not.
        return clz.getClassLoader() == null;
    }

}
