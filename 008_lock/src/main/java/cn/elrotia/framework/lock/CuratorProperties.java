/*
 * Holds ZooKeeper Curator connection settings that Spring Boot binds from properties under the
 * lingyang-framework.curator prefix: server address, session and connection timeouts, and a nested
 * retry policy. Binding calls the setters, so any key left out keeps the default set in its field
 * initializer. Duration values accept forms such as 2s, and a plain number is read as
 * milliseconds.
 */
package cn.elrotia.framework.lock;

import java.time.Duration;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * @classname: CuratorProperties
 * @description: zookeeper curator properties
 */
@ConfigurationProperties(prefix = "lingyang-framework.curator")
public class CuratorProperties {

    /**
     * Single host:port pointing at a local server by default.
     */
    private String address = "127.0.0.1:2181";
    private Duration sessionTimeout = Duration.ofMillis(2000L);
    private Duration connectionTimeout = Duration.ofMillis(2000L);
    /**
     * Has no initializer, so it stays null unless retry-policy settings are configured, and then
     * the nested defaults apply.
     */
    private RetryPolicy retryPolicy;

    public String getAddress() {
        return this.address;
    }

    public Duration getSessionTimeout() {
        return this.sessionTimeout;
    }

    public Duration getConnectionTimeout() {
        return this.connectionTimeout;
    }

    public RetryPolicy getRetryPolicy() {
        return this.retryPolicy;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSessionTimeout(Duration sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    public void setConnectionTimeout(Duration connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    @Override
    public String toString() {
        return "CuratorProperties(address=" + this.getAddress() + ", sessionTimeout=" + this.getSessionTimeout() + ", connectionTimeout=" + this.getConnectionTimeout() + ", retryPolicy=" + this.getRetryPolicy() + ")";
    }

    /**
     * Binds the nested retry-policy keys.
     */
    public static class RetryPolicy {

        /**
         * Default wait of 2000 ms, the base sleep before a retry.
         */
        Duration baseSleepTime = Duration.ofMillis(2000L);

        /**
         * Default of three retry attempts.
         */
        int maxRetries = 3;

        public Duration getBaseSleepTime() {
            return this.baseSleepTime;
        }

        public int getMaxRetries() {
            return this.maxRetries;
        }

        public void setBaseSleepTime(Duration baseSleepTime) {
            this.baseSleepTime = baseSleepTime;
        }

        public void setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
        }
    }
}
