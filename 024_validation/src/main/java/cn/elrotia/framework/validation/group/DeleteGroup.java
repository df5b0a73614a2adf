package cn.elrotia.framework.validation.group;

/**
 * 删除通过分组检验
 * 鉴权
 * 必填校验
 */
public interface DeleteGroup {
}
