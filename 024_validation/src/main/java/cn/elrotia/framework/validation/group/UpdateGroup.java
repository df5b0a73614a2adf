package cn.elrotia.framework.validation.group;

/**
 * 更新分组
 * 参数校验
 * 鉴权
 * 必填校验
 * 格式校验(按需)
 */
public interface UpdateGroup {
}
