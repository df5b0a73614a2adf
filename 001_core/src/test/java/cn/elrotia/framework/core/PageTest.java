/*
 * Checks BasePageReq's order-by and date helpers, and TableSupport's reading of paging parameters
 * from a request bound to the thread. The second test binds a MockHttpServletRequest through
 * RequestContextHolder, which is why the AfterEach hook resets it, so later tests see no bound
 * request.
 */
package cn.elrotia.framework.core;

import static org.assertj.core.api.Assertions.assertThat;

import cn.elrotia.framework.core.model.BasePageReq;
import cn.elrotia.framework.core.page.PageModel;
import cn.elrotia.framework.core.page.TableSupport;

import cn.hutool.core.date.DateUtil;

import java.time.LocalDateTime;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

class PageTest {

    @AfterEach
    void unbind() {
        RequestContextHolder.resetRequestAttributes();
    }

    @Test
    void orderByAndDates() {
        BasePageReq req = new BasePageReq();
        assertThat(req.getOrderBy()).isEmpty();
        req.setOrderByColumn("createTime");
        req.setOrder("descending");
        // The camel-case column becomes snake case and "descending" shortens to desc.
        assertThat(req.getOrderBy()).isEqualTo("create_time desc");
        req.setOrder("xyz");
        // An unrecognized order such as "xyz" falls back to asc.
        assertThat(req.getOrderBy()).isEqualTo("create_time asc");
        req.setOrderByColumn("id;drop table t");
        // A column value containing ";" and spaces is expected to produce no order-by at all.
        assertThat(req.getOrderBy()).isEmpty();

        req.setBeginDate("2023-06-08 11:00:00");
        assertThat(req.getBeginLocalDateTime()).isEqualTo(LocalDateTime.of(2023, 6, 8, 11, 0));
        // Only the begin date was set, so the end stays null.
        assertThat(req.getEndLocalDateTime()).isNull();
    }

    @Test
    void pageModelFromTheRequestParameters() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        PageModel defaults = TableSupport.getPageModel();
        // With no parameters present, TableSupport supplies page 1 and size 20.
        assertThat(defaults.getPageNum()).isEqualTo(1);
        assertThat(defaults.getPageSize()).isEqualTo(20);

        request.addParameter("pageNum", "3");
        request.addParameter("pageSize", "abc");
        request.addParameter("isAsc", "desc");
        request.addParameter("beginDate", "2023-06-08");
        PageModel model = TableSupport.getPageModel();
        assertThat(model.getPageNum()).isEqualTo(3);
        // The non-numeric pageSize "abc" leaves the default of 20 in place, while pageNum 3 is
        // honored.
        assertThat(model.getPageSize()).isEqualTo(20);
        assertThat(model.getIsAsc()).isEqualTo("desc");
        assertThat(model.getBeginDate()).isEqualTo(DateUtil.parse("2023-06-08"));
    }
}
