package cn.elrotia.framework.tool.crypto.asymmetric;

import cn.hutool.crypto.asymmetric.KeyType;

/**
 * base asymmetirc Crypto
 *
 */
public abstract class BaseAsymmetricCrypto {
    /**
     * 获取该加密类型
     *
     * @return AsymmetricCryptoType
     */
    public abstract AsymmetricCryptoType type();

    /**
     * 加密接口
     *
     * @param content      数据
     * @param keyType      公钥 or 私钥
     * @param keyAlgorithm key编码
     * @param privateKey   public|private key
     * @return 加密内容
     */
    public abstract String encrypt(String content, KeyType keyType,
                                   String keyAlgorithm, String privateKey);

    /**
     * 解密接口
     *
     * @param content      数据
     * @param keyType      公钥 or 私钥
     * @param keyAlgorithm key编码
     * @param privateKey   public|private key
     * @return 解密内容
     */
    public abstract byte[] decrypt(String content, KeyType keyType,
                                   String keyAlgorithm, String privateKey);

    /**
     * 获取加密Key
     *
     * @return CryptoKey
     */
    public abstract CryptoKeyResp getKey();
}
