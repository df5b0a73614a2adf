/*
 * Runs around every method annotated with FieldUniqueCheck and, before the method proceeds, checks
 * each qualifying argument against the database, so a save or update is refused when another row
 * already holds a unique value. For each entity class, the table name, id names and FieldUnique
 * fields are resolved once and cached. check then builds a single COUNT query through
 * MybatisCommonMapper and throws for the first duplicated field. When an IFieldUniqueCheckLock
 * bean exists, a per-table lock is taken before each check and released only after the annotated
 * method returns or throws.
 */
package cn.elrotia.framework.mybatis.mate.fieldunique;

import cn.elrotia.framework.core.utils.servlet.ServletUtils;
import cn.elrotia.framework.mybatis.mate.annotations.FieldUnique;
import cn.elrotia.framework.mybatis.mate.annotations.FieldUniqueCheck;
import cn.elrotia.framework.mybatis.mate.annotations.FieldUniqueConfig;
import cn.elrotia.framework.mybatis.mate.enums.OperationTypeEnum;
import cn.elrotia.framework.mybatis.mate.inter.EntityFieldUniqueCheck;
import cn.elrotia.framework.mybatis.mate.mapper.MybatisCommonMapper;
import cn.elrotia.framework.tool.core.ObjectUtils;
import cn.elrotia.framework.tool.core.StringUtils;
import cn.elrotia.framework.tool.core.exception.BizException;
import cn.hutool.core.util.ReflectUtil;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.stereotype.Component;

/**
 * 处理 {@link FieldUniqueCheck}: 参数实现 {@link EntityFieldUniqueCheck} 且类上有 {@link FieldUniqueConfig} 时,
 * 统计库中已有相同唯一字段值的行数, 有则拒绝. 应用有 {@link IFieldUniqueCheckLock} 时, 校验与保存期间加锁
 */
@Aspect
@Component
public class FieldUniqueCheckAspect {

    /**
     * Keyed by entity class and shared by all calls of this singleton aspect; computeIfAbsent on a
     * ConcurrentHashMap builds each entry at most once per class.
     */
    private final Map<Class<?>, FieldUniqueInfo> fieldUniqueInfoCache = new ConcurrentHashMap<>();

    private final MybatisCommonMapper mybatisCommonMapper;

    /**
     * Resolved on each call, so the lock is optional and getIfAvailable yields null when no bean
     * exists.
     */
    private final ObjectProvider<IFieldUniqueCheckLock> fieldUniqueCheckLock;

    public FieldUniqueCheckAspect(MybatisCommonMapper mybatisCommonMapper, ObjectProvider<IFieldUniqueCheckLock> fieldUniqueCheckLock) {
        this.mybatisCommonMapper = mybatisCommonMapper;
        this.fieldUniqueCheckLock = fieldUniqueCheckLock;
    }

    @Around("@annotation(fieldUniqueCheck)")
    public Object around(ProceedingJoinPoint point, FieldUniqueCheck fieldUniqueCheck) throws Throwable {
        IFieldUniqueCheckLock lock = fieldUniqueCheckLock.getIfAvailable();
        // Collects only the keys actually acquired, so the finally block releases exactly those.
        // When lock is null, this list stays empty and the unlock loop never touches the null
        // lock.
        List<String> lockKeys = new ArrayList<>();
        try {
            for (Object arg : point.getArgs()) {
                // Arguments lacking either the interface or the class-level FieldUniqueConfig pass
                // through unchecked.
                if (!(arg instanceof EntityFieldUniqueCheck) || !arg.getClass().isAnnotationPresent(FieldUniqueConfig.class)) {
                    continue;
                }
                FieldUniqueInfo info = fieldUniqueInfoCache.computeIfAbsent(arg.getClass(), clazz -> buildInfo(arg));
                if (lock != null) {
                    // One key per table, e.g. field-unique:ly_unique_probe, so all checks on the
                    // same table share one key. A refused lock ends the call with BizException
                    // before proceed, and keys taken for earlier arguments are still released in
                    // finally.
                    String lockKey = "field-unique:" + info.getTableName();
                    if (!lock.lock(lockKey)) {
                        throw new BizException("数据正在处理, 请稍后重试");
                    }
                    lockKeys.add(lockKey);
                }
                check(info, arg, fieldUniqueCheck.type());
            }
            // Proceeding inside the try keeps the locks held until the annotated method returns or
            // throws, which covers the gap between the count query and the write.
            return point.proceed();
        } finally {
            lockKeys.forEach(lockKey -> lock.unlock(lockKey));
        }
    }

    private FieldUniqueInfo buildInfo(Object entity) {
        Class<?> clazz = entity.getClass();
        // Without MyBatis-Plus table metadata for the class the table name is unknown, so this
        // fails with IllegalStateException. computeIfAbsent stores nothing when its function
        // throws, so the next call tries again.
        TableInfo tableInfo = TableInfoHelper.getTableInfo(clazz);
        if (tableInfo == null) {
            throw new IllegalStateException("no MyBatis-Plus table info for " + clazz.getName());
        }
        FieldUniqueConfig config = clazz.getAnnotation(FieldUniqueConfig.class);
        FieldUniqueInfo info = new FieldUniqueInfo();
        info.setFieldUniqueConfig(config);
        info.setTargetClass(clazz);
        info.setTableName(tableInfo.getTableName());
        info.setTableIdName(config.tableId());
        info.setEntityIdName(config.entityId());
        // Fields are gathered including superclasses, so a subclass of an annotated entity
        // inherits its FieldUnique fields.
        ObjectUtils.getFieldsWithSuper(entity).stream().filter(field -> field.isAnnotationPresent(FieldUnique.class)).forEach(field -> {
            FieldUniqueInfo.FieldUniqueDefinition definition = new FieldUniqueInfo.FieldUniqueDefinition();
            definition.setFieldUnique(field.getAnnotation(FieldUnique.class));
            definition.setField(field);
            info.add(definition);
        });
        return info;
    }

    /**
     * 一条 sql 统计每个唯一字段的重复行数, 字段间以 sqlCondition 连接, 更新时排除实体自身的行
     */
    private void check(FieldUniqueInfo info, Object entity, OperationTypeEnum type) {
        // Definitions from all map groups are flattened into one list. The index i names both the
        // parameter f<i> and the COUNT alias f<i>, which ties each count back to its field.
        List<FieldUniqueInfo.FieldUniqueDefinition> definitions = info.getFieldUniqueDefinitionMap().values().stream()
                .flatMap(List::stream).collect(Collectors.toList());
        if (definitions.isEmpty()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        List<String> counts = new ArrayList<>();
        List<String> conditions = new ArrayList<>();
        for (int i = 0; i < definitions.size(); i++) {
            FieldUniqueInfo.FieldUniqueDefinition definition = definitions.get(i);
            // The column is the FieldUnique field() value when it is non-empty; otherwise it is
            // the Java field name passed through humpToUnderline.
            String column = StringUtils.defaultIfEmpty(definition.getFieldUnique().field(),
                    StringUtils.humpToUnderline(definition.getField().getName()));
            String condition = column + " = #{params.f" + i + "}";
            params.put("f" + i, ReflectUtil.getFieldValue(entity, definition.getField()));
            // Values go in as #{params.f<i>} placeholders bound by MyBatis; only column and table
            // names are concatenated into the text.
            counts.add("COUNT(CASE WHEN " + condition + " THEN 1 END) AS f" + i);
            conditions.add(condition);
        }
        // Example with fields code and name under OR: SELECT COUNT(CASE WHEN code = #{params.f0}
        // THEN 1 END) AS f0, COUNT(CASE WHEN name = #{params.f1} THEN 1 END) AS f1 FROM
        // ly_unique_probe WHERE (code = #{params.f0} OR name = #{params.f1}). Under AND, only rows
        // matching every field pass the WHERE clause, so a count is non-zero only when the whole
        // combination exists.
        String sql = "SELECT " + String.join(", ", counts) + " FROM " + info.getTableName() + " WHERE ("
                + String.join(" " + info.getFieldUniqueConfig().sqlCondition().name() + " ", conditions) + ")";
        // For updates, the row carrying the entity's own id is excluded, so re-saving unchanged
        // values passes. The table id column and the entity id field both come from
        // FieldUniqueConfig.
        if (type == OperationTypeEnum.UPDATE) {
            sql += " AND " + info.getTableIdName() + " <> #{params.id}";
            params.put("id", ReflectUtil.getFieldValue(entity, info.getEntityIdName()));
        }
        // An aggregate query without GROUP BY returns exactly one row, so get(0) exists. A CASE
        // with no ELSE yields NULL for non-matching rows, which COUNT skips.
        Map<String, Object> row = mybatisCommonMapper.count(sql, params).get(0);
        // Counts are tested in list order, so when several fields are duplicated, only the first
        // one's message is reported.
        for (int i = 0; i < definitions.size(); i++) {
            if (((Number) row.get("f" + i)).longValue() > 0) {
                throw duplicate(definitions.get(i).getFieldUnique());
            }
        }
    }

    /**
     * 重复时的异常, value() 或 headerKey() 有值时把提示写入该响应头
     */
    private BizException duplicate(FieldUnique fieldUnique) {
        // value() takes precedence over headerKey(). The header is set only when a response is
        // available, and the message is URL-encoded as UTF-8 so non-ASCII text such as Chinese
        // survives in the header; the exception carries the message either way.
        String headerKey = StringUtils.defaultIfEmpty(fieldUnique.value(), fieldUnique.headerKey());
        HttpServletResponse response = ServletUtils.getResponse();
        if (StringUtils.isNotEmpty(headerKey) && response != null) {
            response.setHeader(headerKey, URLEncoder.encode(fieldUnique.message(), StandardCharsets.UTF_8));
        }
        return new BizException(fieldUnique.message());
    }
}
