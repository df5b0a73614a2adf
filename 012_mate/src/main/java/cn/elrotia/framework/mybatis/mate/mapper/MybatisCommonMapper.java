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
     * @param sqlStr 统计sql
     * @return 查询结果
     */
    @Select("${sqlStr}")
    List<Map<String, Object>> count(@Param("sqlStr") String sqlStr);
}
