package cn.elrotia.framework.tool.core;

/**
 * 集合工具类
 */
public class CollectionUtils extends org.springframework.util.CollectionUtils {
}
