/*
 * Plugs into Spring Boot's environment post-processing step and leaves the environment unchanged,
 * since the callback body is empty.
 */
package cn.elrotia.framework.web.error;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.env.EnvironmentPostProcessor;
import org.springframework.core.env.ConfigurableEnvironment;

public class LyWebEnvironment implements EnvironmentPostProcessor {


    /**
     * Spring Boot passes the environment before the application context refreshes.
     */
    @Override
    public void postProcessEnvironment(ConfigurableEnvironment environment, SpringApplication application) {
    }
}
