/*
 * Declares an HTML utility class whose only member is a class logger.
 */
package cn.elrotia.framework.core.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * html 处理相关工具类
 */
public class HtmlUtils {

    private static final Logger log = LoggerFactory.getLogger(HtmlUtils.class);


}
