package cn.elrotia.framework.validation.group;

/**
 * 创建分组
 * 鉴权
 * 非空
 * 格式校验(按需)
 */
public interface InsertGroup {
}
