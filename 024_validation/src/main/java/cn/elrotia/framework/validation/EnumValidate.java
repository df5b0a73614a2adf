package cn.elrotia.framework.validation;

/**
 * 对于list中的数值类型,如只能是[0,1,2]等的类型
 *  验证通过需要实现这个接口
 */
public interface EnumValidate<T> {

    
    /**
     * 验证是否存在
     */
    Boolean isExistCode(T code);

    /**
     * 描述 用于响应使用
     */
    String getDesc();

    /**
     * code 枚举的代号
     */
    T getCode();
}
