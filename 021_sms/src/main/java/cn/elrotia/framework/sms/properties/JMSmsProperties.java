/*
 * Binds settings under the lingyang-framework.sms.ju-mei prefix, an enable switch and an app code,
 * through plain getters and setters.
 */
package cn.elrotia.framework.sms.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "lingyang-framework.sms.ju-mei")
public class JMSmsProperties {

    /**
     * Stays off unless configuration sets it to true.
     */
    private boolean enable = false;

    private String appCode;

    public boolean isEnable() {
        return enable;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }
}
