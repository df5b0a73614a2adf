/*
 * Holds one page of results with its total count, page size and page number. The builder and the
 * no-argument constructor both default to total 0, size 10 and page 1, with records left null.
 */
package cn.elrotia.framework.core.response;

import java.io.Serializable;
import java.util.Collection;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * 分页数据
 */
@Getter
@Setter
@Builder
public class PageData<T> implements Serializable {

    /**
     * 数据
     */
    private Collection<T> records;
    /**
     * 总量
     */
    @Builder.Default
    private Long total = 0L;
    /**
     * 每页显示条数，默认 10
     */
    @Builder.Default
    private Integer pageSize = 10;

    /**
     * 当前页
     */
    @Builder.Default
    private Integer pageNum = 1;

    /**
     * The builder creates instances through this constructor, which stores every value as given
     * and applies no defaults of its own.
     */
    public PageData(Collection<T> records, Long total, Integer pageSize, Integer pageNum) {
        this.records = records;
        this.total = total;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    public PageData() {
        this(null, 0L, 10, 1);
    }
}
