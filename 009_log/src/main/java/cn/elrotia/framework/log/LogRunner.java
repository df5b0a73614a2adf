/*
 * Once the Spring Boot application has started, passes the bound log properties to
 * CompressedStackTraceConverter.init so that stack-trace filtering applies to later output.
 */
package cn.elrotia.framework.log;

import javax.annotation.Resource;

import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;

public class LogRunner implements ApplicationRunner {
    @Resource
    private LyLogProperties logProperties;
    @Override
    public void run(ApplicationArguments args) throws Exception {
        CompressedStackTraceConverter.init(logProperties);
    }
}
