/*
 * Holds the numeric code values a response uses for success and for failure, defaulting to
 * LyCoreConstants.SUCCESS and 500; ResponseFormat's constructor calls check() so a null in either
 * field is rejected.
 */
package cn.elrotia.framework.core.response.format;

import cn.elrotia.framework.core.constant.LyCoreConstants;
import cn.elrotia.framework.tool.core.exception.Assert;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * 返回值格式
 */
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ToString
@Setter
@Getter
public class ResponseCode {

    /**
     * 默认成功值
     */
    private Integer success = LyCoreConstants.SUCCESS;

    /**
     * 默认失败值
     */
    private Integer fail = 500;

    public void check() {
        Assert.notNull(success, getClass().getName() + " success is null");
        Assert.notNull(fail, getClass().getName() + " fail is null");
    }
}
