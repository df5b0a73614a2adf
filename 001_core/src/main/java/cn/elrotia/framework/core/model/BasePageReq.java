/*
 * Carries paging, sorting and date-range query parameters. Validation annotations bound the page
 * number and size, getOrderBy turns the column and direction into an ORDER BY fragment, and the
 * date getters parse the string bounds on each call into LocalDateTime or Date.
 */
package cn.elrotia.framework.core.model;

import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.elrotia.framework.tool.core.StringUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.Optional;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

/**
 *  分页参数
 */
@ApiModel("分页参数")
public class BasePageReq implements Serializable {

    /**
     * These defaults apply when a request omits paging: page 1 with 20 rows, the same values
     * TableSupport falls back to.
     */
    private static final Integer PAGE_NUM = 1;
    private static final Integer PAGE_SIZE = 20;

    @ApiModelProperty(value = "页码，从 1 开始", example = "1")
    @NotNull(message = "页码不能为空")
    @Min(value = 1, message = "页码最小值为 1")
    protected Integer pageNum = PAGE_NUM;

    @ApiModelProperty(value = "每页条数，最大值为 100", example = "10")
    @NotNull(message = "每页条数不能为空")
    @Min(value = 1, message = "每页条数最小值为 1")
    @Max(value = 1000, message = "每页条数最大值为 1000")
    protected Integer pageSize = PAGE_SIZE;

    @ApiModelProperty(value = "排序的方向desc或者asc", example = "asc")
    protected String order = "asc";

    @ApiModelProperty(value = "排序列", example = "asc")
    protected String orderByColumn;

    @ApiModelProperty(value = "开始时间", example = "2023-06-08 11:00:00")
    protected String beginDate;

    @ApiModelProperty(value = "结束时间", example = "2023-06-08 11:00:00")
    protected String endDate;

    /**
     * Returns an empty string, not null, when no sort applies. For example, a column "name desc"
     * fails the pattern because of the space and yields "".
     */
    public String getOrderBy() {
        // 仅允许合法的列名和排序方向，防止 SQL 注入
        if (StringUtils.isEmpty(orderByColumn) || !orderByColumn.matches("[A-Za-z0-9_.]+")) {
            return "";
        }
        // Any order other than "desc" (ignoring case), including null, becomes "asc". So "DESC"
        // gives "desc" and "up" gives "asc".
        String direction = "desc".equalsIgnoreCase(order) ? "desc" : "asc";
        return StringUtils.humpToUnderline(orderByColumn) + " " + direction;
    }

    public LocalDateTime getBeginLocalDateTime() {
        // The string is parsed anew on every call, and a null parse result comes back as null
        // rather than failing in map.
        return Optional.ofNullable(DateUtil.parse(beginDate)).map(DateTime::toLocalDateTime).orElse(null);
    }

    public LocalDateTime getEndLocalDateTime() {
        return Optional.ofNullable(DateUtil.parse(endDate)).map(DateTime::toLocalDateTime).orElse(null);
    }

    public Date getBeginJdkDate() {
        return Optional.ofNullable(DateUtil.parse(beginDate)).map(DateTime::toJdkDate).orElse(null);
    }

    public Date getEndJdkDate() {
        return Optional.ofNullable(DateUtil.parse(endDate)).map(DateTime::toJdkDate).orElse(null);
    }

    /**
     * Maps the long forms "ascending" and "descending" to "asc" and "desc". Any other value, null
     * included, is stored unchanged and resolved later by getOrderBy.
     */
    public void setOrder(String order) {
        if ("ascending".equals(order)) {
            order = "asc";
        } else if ("descending".equals(order)) {
            order = "desc";
        }
        this.order = order;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public String getOrder() {
        return order;
    }

    public void setOrderByColumn(String orderByColumn) {
        this.orderByColumn = orderByColumn;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
