/*
 * Rule contract mapping each string supplier to an array of strings.
 */
package cn.elrotia.framework.mock.data.generator;

import java.util.Map;
import java.util.function.Supplier;

public interface MockDataRule {
    Map<Supplier<String>, String[]> ruleData();
}
