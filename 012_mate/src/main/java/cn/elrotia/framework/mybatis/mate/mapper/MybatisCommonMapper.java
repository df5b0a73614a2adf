package cn.elrotia.framework.mybatis.mate.mapper;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * 执行拼接好的原始sql
 */
@Mapper
public interface MybatisCommonMapper {
    /**
     * 统计字段唯一性sql
     * @param sqlStr 统计sql, 其中的值以 #{params.xxx} 引用
     * @param params sql 中引用的值
     * @return 查询结果
     */
    @Select("${sqlStr}")
    List<Map<String, Object>> count(@Param("sqlStr") String sqlStr, @Param("params") Map<String, Object> params);
}
