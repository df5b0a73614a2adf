/*
 * Checks that the repeat-submit auto-configuration adds no aspect while its enabled property is
 * not set.
 */
package cn.elrotia.framework.security;

import static org.assertj.core.api.Assertions.assertThat;

import cn.elrotia.framework.security.submit.RepeatSubmitAspect;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.WebApplicationContextRunner;

class LySecurityRepeatSubmitServletAutoConfigurationTest {

    @Test
    void nothingIsGuardedWhileEnabledIsUnset() {
        // Even in a servlet web context the aspect is absent, so the unset property alone keeps
        // the guard off.
        new WebApplicationContextRunner()
                .withConfiguration(AutoConfigurations.of(LySecurityRepeatSubmitServletAutoConfiguration.class))
                .run(context -> assertThat(context).doesNotHaveBean(RepeatSubmitAspect.class));
    }
}
