package cn.elrotia.framework.validation.group;

/**
 * 查询用的
 *  这里的话只需要做鉴权就可以了
 */
public interface SelectGroup {
}
