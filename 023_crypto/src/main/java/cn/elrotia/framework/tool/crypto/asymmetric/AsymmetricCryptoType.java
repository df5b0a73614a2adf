package cn.elrotia.framework.tool.crypto.asymmetric;

/**
 * 非对称加密类型, 由 {@link BaseAsymmetricCrypto#type()} 返回
 */
public enum AsymmetricCryptoType {
}
