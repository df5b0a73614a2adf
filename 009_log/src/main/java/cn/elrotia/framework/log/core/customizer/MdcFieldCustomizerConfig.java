/*
 * Provides two Brave customizers that share one baggage field. One customizer makes the field
 * travel in remote headers, and the other adds it to the logging correlation context.
 */
package cn.elrotia.framework.log.core.customizer;

import brave.baggage.BaggageField;
import brave.baggage.BaggagePropagationConfig;
import brave.baggage.BaggagePropagationCustomizer;
import brave.baggage.CorrelationScopeConfig;
import brave.baggage.CorrelationScopeCustomizer;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 把请求头 X-LoginId 作为 Sleuth 的 baggage 字段接收, 并在请求处理期间放入 MDC (键同为 X-LoginId)
 */
@Configuration(proxyBeanMethods = false)
public class MdcFieldCustomizerConfig {

    /**
     * Both customizers use this single field instance, so the value read from the header is the
     * one placed in the MDC.
     */
    public static final BaggageField LOGIN_ID = BaggageField.create("X-LoginId");

    @Bean
    public BaggagePropagationCustomizer loginIdBaggagePropagationCustomizer() {
        // A remote field is read from incoming headers and written to outgoing ones under its own
        // name.
        return builder -> builder.add(BaggagePropagationConfig.SingleBaggageField.remote(LOGIN_ID));
    }

    @Bean
    public CorrelationScopeCustomizer loginIdCorrelationScopeCustomizer() {
        // This links the baggage field to the correlation scope, which is what copies it into the
        // MDC while a span is in scope.
        return builder -> builder.add(CorrelationScopeConfig.SingleCorrelationField.create(LOGIN_ID));
    }
}
