/*
 * MyBatis-Plus mapper that gives DemoAccount the inherited CRUD methods, without custom SQL.
 */
package cn.elrotia.framework.example.mapper;

import cn.elrotia.framework.example.model.DemoAccount;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface DemoAccountMapper extends BaseMapper<DemoAccount> {
}
