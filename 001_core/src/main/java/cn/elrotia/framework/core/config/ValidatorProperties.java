/*
 * Holds validator settings bound under the framework prefix plus "validator". isAddEnumValue
 * starts as true and changes only through setAddEnumValue, which is also the setter property
 * binding writes through.
 */
package cn.elrotia.framework.core.config;

import cn.elrotia.framework.core.constant.LyCoreConstants;

import lombok.Getter;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

@Component
@Configuration
@ConfigurationProperties(prefix = LyCoreConstants.PROPERTIES_PRE + "validator")
public class ValidatorProperties {

    @Getter
    private Boolean isAddEnumValue = true;

    public void setAddEnumValue(Boolean addEnumValue) {
        isAddEnumValue = addEnumValue;
    }
}
