package cn.elrotia.framework.example;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 示例应用: 依赖框架 jar, 由框架的自动配置装配
 */
@SpringBootApplication
@MapperScan("cn.elrotia.framework.example.mapper")
public class ExampleApplication {

    /**
     * Starts the example application; mapper interfaces are picked up from the example mapper
     * package.
     */
    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
