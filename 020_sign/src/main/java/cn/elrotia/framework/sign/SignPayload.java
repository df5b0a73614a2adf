/*
 * Holds the five request-signing fields and converts them to and from flat, object and multi-value
 * maps, using the shared key constants. The factory methods read those keys from a map or a lookup
 * function into the builder, and the to-map methods write them back. check() is meant to run
 * before verification. It rejects any field that is empty or equals "null", which is the string
 * buildByMapOfObjectType produces for a missing key.
 */
package cn.elrotia.framework.sign;

import cn.elrotia.framework.tool.core.exception.Assert;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.apache.commons.lang3.StringUtils;

/**
 * Request加签的必须字段
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class SignPayload {

    /**
     * These key names are used by SignUtils both to merge the fields into the signed data and to
     * strip them out again afterwards.
     */
    public final static String TIME_STAMP   = "ts";
    public final static String SIGN         = "sign";
    public final static String NONCE        = "nonce";
    public final static String SECRET_ID    = "secretId";
    /**
     * There is no matching field for this key. SignUtils.sortParams adds it to the data being
     * hashed, and getAllPayload lists it so the finally block removes it again.
     */
    public final static String SECRET_KEY   = "secretKey";
    public final static String SIGN_TYPE    = "signType";

    private String   timeStamp;
    private String   sign;
    private String   nonce;
    private String   secretId;
    private String   signType;

    /**
     * Assert.isFalse fails on the first bad field, checking nonce, sign, secretId, ts and signType
     * in that order, so only one message surfaces. The case-insensitive "null" test also catches
     * the output of String.valueOf(null).
     */
    public void check() {
        Assert.isFalse(StringUtils.isEmpty(nonce) || "null".equalsIgnoreCase(nonce), "nonce不能为空");
        Assert.isFalse(StringUtils.isEmpty(sign) || "null".equalsIgnoreCase(sign), "sign不能为空");
        Assert.isFalse(StringUtils.isEmpty(secretId) || "null".equalsIgnoreCase(secretId), "secretId不能为空");
        Assert.isFalse(StringUtils.isEmpty(timeStamp) || "null".equalsIgnoreCase(timeStamp), "ts不能为空");
        Assert.isFalse(StringUtils.isEmpty(signType) || "null".equalsIgnoreCase(signType), "signType不能为空");
    }

    /**
     * A fresh array is returned on each call. It includes SECRET_KEY, which none of the to-map
     * methods write.
     */
    public static String[] getAllPayload() {
        return new String[]{SIGN, SECRET_ID, SECRET_KEY, NONCE, TIME_STAMP, SIGN_TYPE};
    }

    /**
     * Null fields are stored as null values. sign is included here, and sortParams removes it
     * before hashing.
     */
    public Map<String, Object> toMapOfObjectType() {
        Map<String, Object> map = new HashMap<>();
        map.put(SECRET_ID, secretId);
        map.put(NONCE, nonce);
        map.put(SIGN, sign);
        map.put(TIME_STAMP, timeStamp);
        map.put(SIGN_TYPE, signType);
        return map;
    }

    public Map<String, String> toMapOfStringType() {
        Map<String, String> map = new HashMap<>();
        map.put(NONCE, nonce);
        map.put(SECRET_ID, secretId);
        map.put(SIGN, sign);
        map.put(TIME_STAMP, timeStamp);
        map.put(SIGN_TYPE, signType);
        return map;
    }

    /**
     * Each value is wrapped in an immutable single-element list, so a null field becomes a list
     * holding one null.
     */
    public Map<String, List<String>> toMultiValueMapForStringType() {
        Map<String, List<String>> map = new HashMap<>();
        map.put(SECRET_ID, Collections.singletonList(secretId));
        map.put(NONCE, Collections.singletonList(nonce));
        map.put(TIME_STAMP, Collections.singletonList(timeStamp));
        map.put(SIGN_TYPE, Collections.singletonList(signType));
        map.put(SIGN, Collections.singletonList(sign));
        return map;
    }

    public static SignPayload buildByMapOfStringType(Map<String, String> map) {
        return SignPayload.builder()
                          .nonce(map.get(NONCE))
                          .signType(map.get(SIGN_TYPE))
                          .timeStamp(map.get(TIME_STAMP))
                          .sign(map.get(SIGN))
                          .secretId(map.get(SECRET_ID))
                          .build();
    }

    /**
     * The function is called once for each of the six keys, SECRET_KEY included, but that result
     * is never read. Returning null for an absent key leaves the field null.
     */
    public static SignPayload buildByFunction(Function<String, String> function) {
        Map<String, String> map = new HashMap<>();
        for (String key : getAllPayload()) {
            map.put(key, function.apply(key));
        }
        return SignPayload.builder()
                          .nonce(map.get(NONCE))
                          .signType(map.get(SIGN_TYPE))
                          .timeStamp(map.get(TIME_STAMP))
                          .sign(map.get(SIGN))
                          .secretId(map.get(SECRET_ID))
                          .build();
    }

    /**
     * String.valueOf turns a missing key into the text "null", which check() then rejects.
     * Non-string values, such as a numeric ts, become their toString form.
     */
    public static SignPayload buildByMapOfObjectType(Map<String, Object> map) {
        return SignPayload.builder()
                          .nonce(String.valueOf(map.get(NONCE)))
                          .signType(String.valueOf(map.get(SIGN_TYPE)))
                          .timeStamp(String.valueOf(map.get(TIME_STAMP)))
                          .sign(String.valueOf(map.get(SIGN)))
                          .secretId(String.valueOf(map.get(SECRET_ID)))
                          .build();
    }

    public static SignPayload buildByMultiValueMapOfStringType(Map<String, List<String>> map) {
        return SignPayload.builder()
                          .nonce(getFirst(map, NONCE))
                          .signType(getFirst(map, SIGN_TYPE))
                          .timeStamp(getFirst(map, TIME_STAMP))
                          .sign(getFirst(map, SIGN))
                          .secretId(getFirst(map, SECRET_ID))
                          .build();
    }

    /**
     * Only the first element is used and any further values are ignored. An absent key falls back
     * to an empty list, which yields null.
     */
    private static String getFirst(Map<String, List<String>> map, String key) {
        return map.getOrDefault(key, Collections.emptyList())
                  .stream()
                  .findFirst()
                  .orElse(null);
    }

}
