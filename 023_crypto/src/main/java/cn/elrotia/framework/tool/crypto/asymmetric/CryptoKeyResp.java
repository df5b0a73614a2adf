/*
 * Holds an asymmetric key pair as a private key string and a public key string.
 */
package cn.elrotia.framework.tool.crypto.asymmetric;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Lombok generates accessors, a builder and both constructors.
 */
@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class CryptoKeyResp {
    /**
     * 私钥
     */
    private String privateKey;

    /**
     * 公钥
     */
    private String publicKey;
}
