package cn.elrotia.framework.data.mate.fieldbind.inter;

import cn.elrotia.framework.data.mate.fieldbind.model.DictType;

import java.util.List;

/**
 * 数据查询执行器
 *
 */
public interface IDataBind<T> {

    /**
     * 数据查询
     *
     * @param dictTypes 字典类型分组
     * @return 字典内容
     */
    default T getCodesOfTypes(List<DictType> dictTypes) {
        // Implementations that do not override this yield null as the dictionary source.
        return null;
    }

    /**
     * 返回对应类型的字典值
     *
     * @param t      字典源
     * @param code   code字段值
     * @param target 被注解字段标注的字段
     * @return 对应类型的字典值
     */
    String getCodeValue(T t, String code, String target);
}
