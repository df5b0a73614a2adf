/*
 * Maps each SignType to a digest that returns a hex string, which is looked up by type and then
 * applied to the text to sign.
 */
package cn.elrotia.framework.sign.core;

import cn.elrotia.framework.sign.SignType;
import cn.hutool.crypto.digest.DigestUtil;

import java.util.Arrays;
import java.util.function.UnaryOperator;

/**
 * 签名的摘要算法, 结果为十六进制字符串
 */
public enum HashAlgoProcess {
    MD5(SignType.MD5, DigestUtil::md5Hex),
    SHA256(SignType.SHA256, DigestUtil::sha256Hex);

    private final SignType signType;
    private final UnaryOperator<String> digest;

    HashAlgoProcess(SignType signType, UnaryOperator<String> digest) {
        this.signType = signType;
        this.digest = digest;
    }

    /**
     * Scans the constants in order; a type with no constant, null included, throws
     * IllegalArgumentException rather than returning null.
     */
    public static HashAlgoProcess getAlgoProcess(SignType signType) {
        return Arrays.stream(values()).filter(e -> e.signType == signType).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no hash algorithm for " + signType));
    }

    /**
     * The same input always gives the same hex text, which is what lets a signature be recomputed
     * and compared.
     */
    public String process(String data) {
        return digest.apply(data);
    }
}
