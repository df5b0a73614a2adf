/*
 * Maps an account row of ly_demo_account. FieldUnique marks username and phone as values to check
 * for duplicates, each with its own message.
 */
package cn.elrotia.framework.example.model;

import cn.elrotia.framework.mybatis.mate.annotations.FieldUnique;
import cn.elrotia.framework.mybatis.mate.annotations.FieldUniqueConfig;
import cn.elrotia.framework.mybatis.mate.inter.EntityFieldUniqueCheck;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 示例账号: 用户名与手机号不可重复, id 由 CustomIdGenerator 生成
 */
@Data
@TableName("ly_demo_account")
@FieldUniqueConfig
public class DemoAccount implements EntityFieldUniqueCheck {

    /**
     * With ASSIGN_ID, MyBatis-Plus fills a null id from its identifier generator on insert.
     */
    @TableId(type = IdType.ASSIGN_ID)
    private Long id;

    @FieldUnique(message = "用户名已存在", headerKey = "X-Unique-Error")
    private String username;

    @FieldUnique(message = "手机号已存在")
    private String phone;

    private String email;

    private LocalDateTime createTime;
}
