/*
 * Loads only the data-mate auto-configuration and runs FieldSensitiveHandler over a single Person
 * graph. It checks that annotated strings are masked in every nesting shape: a direct child, a
 * list element, array elements and a map value. It also checks that a DictType built with only a
 * type gets a field-values collection that can be modified.
 */
package cn.elrotia.framework.data.mate;

import static org.assertj.core.api.Assertions.assertThat;

import cn.elrotia.framework.data.mate.annotations.FieldSensitive;
import cn.elrotia.framework.data.mate.fieldbind.model.DictType;
import cn.elrotia.framework.data.mate.fieldsensitive.FieldSensitiveHandler;
import cn.elrotia.framework.data.mate.fieldsensitive.enums.StrategyType;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

class FieldSensitiveTest {

    /**
     * Limiting equals and hashCode to kept makes the two array Persons equal, so the array case
     * also covers equal elements that must each be masked.
     */
    @Data
    @EqualsAndHashCode(onlyExplicitlyIncluded = true)
    public static class Person {
        @FieldSensitive(StrategyType.MOBILE_PHONE)
        private String phone;
        @FieldSensitive(strategy = StrategyType.EMAIL)
        private String email;
        @FieldSensitive
        @EqualsAndHashCode.Include
        private String kept;
        /**
         * The Person-typed child, list, array and map fields are where the handler must recurse.
         */
        private Person child;
        private List<Person> list;
        private Person[] array;
        private Map<String, Person> map;

        Person(String phone) {
            this.phone = phone;
            this.email = "test@example.com";
            this.kept = phone;
        }
    }

    @Test
    void masksFieldsInNestedObjectsListsArraysAndMaps() {
        new ApplicationContextRunner().withConfiguration(AutoConfigurations.of(LyDataMateAutoConfiguration.class)).run(context -> {
            Person root = new Person("13812345678");
            root.setChild(new Person("13900000001"));
            root.setList(Collections.singletonList(new Person("13900000002")));
            root.setArray(new Person[]{new Person("13900000003"), new Person("13900000003")});
            root.setMap(Collections.singletonMap("k", new Person("13900000004")));
            context.getBean(FieldSensitiveHandler.class).handleField(root);

            // "13812345678" keeps 138 and 5678, with four stars in between.
            assertThat(root.getPhone()).isEqualTo("138****5678");
            assertThat(root.getEmail()).isEqualTo("t***@example.com");
            // kept started with the same number as phone but has no strategy, so it stays in
            // clear.
            assertThat(root.getKept()).isEqualTo("13812345678");
            assertThat(root.getChild().getPhone()).isEqualTo("139****0001");
            assertThat(root.getList().get(0).getPhone()).isEqualTo("139****0002");
            // Both array elements are masked even though they are equal.
            assertThat(root.getArray()).extracting(Person::getPhone).containsExactly("139****0003", "139****0003");
            assertThat(root.getMap().get("k").getPhone()).isEqualTo("139****0004");
        });
    }

    @Test
    void dictTypeBuiltWithoutValuesTakesValues() {
        DictType dictType = DictType.builder().type("gender").build();
        // Adding would fail on a null or immutable collection, so this passing shows the builder
        // supplies a mutable one.
        dictType.getFieldValues().add(1);
        assertThat(dictType.getFieldValues()).containsExactly(1);
    }
}
