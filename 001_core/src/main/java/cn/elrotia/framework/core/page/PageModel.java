/*
 * Lombok data holder for the page number and size, the sort column and direction, and a begin and
 * end date range; every field is a reference type and starts as null.
 */
package cn.elrotia.framework.core.page;

import java.util.Date;

import lombok.Data;

/**
 * 分页对象, 由 {@link TableSupport} 从请求参数封装
 */
@Data
public class PageModel {

    private Integer pageNum;

    private Integer pageSize;

    private String orderByColumn;

    private String isAsc;

    private Date beginDate;

    private Date endDate;
}
