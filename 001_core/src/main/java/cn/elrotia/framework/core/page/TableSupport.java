/*
 * Builds a PageModel from the current servlet request's query parameters, falling back to page 1
 * and size 20 when they are absent. It also parses the two date parameters into dates.
 * buildPageRequest simply returns getPageModel's result.
 */
package cn.elrotia.framework.core.page;

import cn.hutool.core.date.DateUtil;
import cn.elrotia.framework.core.utils.servlet.ServletUtils;

import java.util.Objects;

/**
 * 表格数据处理
 */
public class TableSupport {
    /**
     * 当前页码
     */
    public static final String PAGE_NUM = "pageNum";

    /**
     * 每页显示记录数
     */
    public static final String PAGE_SIZE = "pageSize";

    /**
     * 排序列
     */
    public static final String ORDER_BY_COLUMN = "orderByColumn";

    /**
     * 排序的方向 "desc" 或者 "asc".
     */
    public static final String IS_ASC = "isAsc";

    /**
     * 开始时间
     */
    public static final String BEGIN_DATE = "beginDate";

    /**
     * 结束时间
     */
    public static final String END_DATE = "endDate";

    /**
     * 封装分页对象
     */
    public static PageModel getPageModel() {
        PageModel pageModel = new PageModel();
        Integer pageNum = ServletUtils.getParameterToInt(PAGE_NUM);
        Integer pageSize = ServletUtils.getParameterToInt(PAGE_SIZE);
        // A missing parameter arrives as null and falls back here. An explicit value is kept
        // without range checks, unlike BasePageReq's validated fields.
        pageModel.setPageNum(Objects.isNull(pageNum)? 1 : pageNum);
        pageModel.setPageSize(Objects.isNull(pageSize)? 20 : pageSize);
        pageModel.setOrderByColumn(ServletUtils.getParameter(ORDER_BY_COLUMN));
        // The isAsc text is copied as given, with no mapping such as BasePageReq.setOrder applies.
        pageModel.setIsAsc(ServletUtils.getParameter(IS_ASC));
        // Dates are parsed here, so the model holds date objects, whereas BasePageReq keeps the
        // raw strings and parses them on each getter call.
        pageModel.setBeginDate(DateUtil.parse(ServletUtils.getParameter(BEGIN_DATE)));
        pageModel.setEndDate(DateUtil.parse(ServletUtils.getParameter(END_DATE)));
        return pageModel;
    }

    public static PageModel buildPageRequest() {
        return getPageModel();
    }
}
