/*
 * Empty model type that declares no fields or methods.
 */
package cn.elrotia.framework.mock.data.model;

public class ColumnData {

}
