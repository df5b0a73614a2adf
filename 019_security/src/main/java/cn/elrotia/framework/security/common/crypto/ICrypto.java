package cn.elrotia.framework.security.common.crypto;

/**
 *  加解密
 */
public interface ICrypto {

}
