package cn.elrotia.framework.sms;

import org.springframework.boot.autoconfigure.AutoConfiguration;

/**
* 短信服务拓展自动配置
*/
@AutoConfiguration
public class LySmsAutoConfiguration {

}
