/*
 * Lists the supported hash algorithms by the name carried in signType. ofByType matches
 * case-insensitively, so "SHA256" gives SHA256, while unknown names or null throw SignException.
 */
package cn.elrotia.framework.sign;

import java.util.Arrays;

import lombok.Getter;

public enum SignType {
    MD5("md5"),
    SHA256("sha256");

    public static SignType ofByType(String type) {
        return Arrays.stream(values())
                     .filter(e -> e.getType().equalsIgnoreCase(type))
                     .findFirst()
                     .orElseThrow(() -> new SignException("不支持的signType: {}", type));
    }

    @Getter
    private final String type;
    SignType(String type) {
        this.type = type;
    }
}
