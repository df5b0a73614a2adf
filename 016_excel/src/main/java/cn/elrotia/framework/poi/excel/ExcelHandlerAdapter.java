package cn.elrotia.framework.poi.excel;

/**
 * Excel数据格式处理适配器, 格式化内容用作于导入与导出
 *
 */
public interface ExcelHandlerAdapter {

	/**
	 * 格式化
	 * 
	 * @param value 单元格数据值
	 * @param args excel注解参数集合
	 *
	 * @return 处理后的值
	 */
	Object format(Object value, String[] args);
}
