package cn.elrotia.framework.kafka.config;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.kafka.clients.admin.AdminClient;
import org.springframework.boot.autoconfigure.kafka.KafkaProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
public class KafkaConfig {

    @Resource
    private KafkaProperties properties;

    /**
     * Runs once after properties is injected, so the admin client is built from settings already
     * bound from spring.kafka, and closed again at once.
     */
    @PostConstruct
    public void init() {
        AdminClient.create(properties.buildAdminProperties()).close();
    }

}
