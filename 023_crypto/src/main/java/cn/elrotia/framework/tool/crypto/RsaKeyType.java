/*
 * Names which key of an RSA pair to use: public or private.
 */
package cn.elrotia.framework.tool.crypto;

public enum RsaKeyType {
    /**
     * 公钥
     */
    PUBLIC,

    /**
     * 私钥
     */
    PRIVATE,
}
