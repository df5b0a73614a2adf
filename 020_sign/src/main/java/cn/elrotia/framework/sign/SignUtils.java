/*
 * Creates and verifies request signatures. genSign turns the business data into a JSON object and
 * merges fresh payload fields into it. sortParams then builds a sorted key=value string that
 * includes secretId and secretKey, and that string is hashed with the chosen algorithm. checkSign
 * validates the payload, optionally rejects a stale ts, rebuilds the same string from the received
 * data and compares the two hashes. Both paths go through sortParams, so any change to its layout
 * breaks agreement between signer and verifier.
 */
package cn.elrotia.framework.sign;

import cn.hutool.core.util.RandomUtil;
import cn.elrotia.framework.sign.core.HashAlgoProcess;
import cn.elrotia.framework.tool.core.StringUtils;
import cn.elrotia.framework.tool.core.exception.BaseException;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSONWriter;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.time.StopWatch;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignUtils {

    private static final Logger log = LoggerFactory.getLogger(SignUtils.class);

    /**
     * This is the allowed gap, in either direction, between the request's ts and the server clock.
     */
    private static final Integer URL_TIMEOUT_SECONDS = 15;

    public static void checkSign(SignPayload signPayload, String secretKey, Object data) {
        checkSign(signPayload, true, secretKey, data);
    }

    /**
     * A BaseException passes through unchanged. Any other failure is logged with the payload and
     * replaced by a generic SignException. Examples are a NumberFormatException from a non-numeric
     * ts, or a ClassCastException when data does not convert to a JSONObject.
     */
    public static void checkSign(SignPayload signPayload, boolean isCheckTimeOut, String secretKey, Object data) {
        try {
            if (Objects.isNull(signPayload)) {
                throw new SignException("签名校验失败-签名为空");
            }
            // check() runs first so that a missing ts is reported by its assertion rather than by
            // Long.parseLong in the timeout step.
            signPayload.check();

            if (isCheckTimeOut) {
                checkUrlTimeOut(signPayload);
            }
            doCheckSign(signPayload, secretKey, data);
        } catch (Exception e) {
            if (e instanceof BaseException) {
                throw (BaseException) e;
            }
            log.error("signPayload: {}", JSON.toJSONString(signPayload));
            throw new SignException("签名校验失败");
        }
    }

    /**
     * Null data returns null with no signature. data must convert to a JSONObject; a collection or
     * a bare string would fail the cast.
     */
    public static SignPayload genSign(SignType signType, String secretId, String secretKey, Object data) throws Exception {
        if (Objects.isNull(data)) {
            return null;
        }

        StopWatch watch = StopWatch.createStarted();

        // ts is the epoch-millisecond count as a decimal string, which checkUrlTimeOut parses back
        // with Long.parseLong.
        String ts = String.valueOf(System.currentTimeMillis());
        String nonce = RandomUtil.randomString(32);

        JSONObject dataMap = (JSONObject) JSON.toJSON(data);
        SignPayload signPayload = SignPayload.builder()
                                             .signType(signType.getType())
                                             .secretId(secretId)
                                             .nonce(nonce)
                                             .timeStamp(ts)
                                             .build();
        // Payload keys overwrite any same-named keys in data. sign is still null here, and
        // sortParams drops it anyway.
        dataMap.putAll(signPayload.toMapOfObjectType());
        String sortParams = sortParams(dataMap, secretId, secretKey);
        // The signature is computed before being set on the payload, so it is never part of its
        // own hash input.
        String sign = HashAlgoProcess.getAlgoProcess(signType)
                                     .process(sortParams);

        log.debug("genSign ===> time: {} ms, sign: {}, signData: {}", watch.getTime(TimeUnit.MILLISECONDS), sign, sortParams);
        watch.stop();
        signPayload.setSign(sign);
        return signPayload;
    }


    /**
     * Worked example: with ts 1000000 and a server time of 1014999, the gap is 14999 ms and the
     * request passes. At 1015000 the gap is exactly 15000 and it fails. Because of abs(), a ts 15
     * s in the future also fails.
     */
    private static void checkUrlTimeOut(SignPayload signPayload) {
        String startTimeStamp = signPayload.getTimeStamp();
        long timeOut = 1000L * URL_TIMEOUT_SECONDS;
        Instant startTime = Instant.ofEpochMilli(Long.parseLong(startTimeStamp));
        if (Duration.between(startTime, Instant.now()).abs().toMillis() >= timeOut) {
            log.warn("请求从客户端到服务端所用的时间超出 {} ms", timeOut);
            throw new SignException("签名url请求超时");
        }
    }

    private static void doCheckSign(SignPayload signPayload, String secretKey, Object data) throws Exception {
        // 无数据时只校验签名字段
        JSONObject dataMap = Objects.isNull(data) ? new JSONObject() : (JSONObject) JSON.toJSON(data);
        // The received payload fields overwrite same-named keys in data, which matches the merge
        // order in genSign.
        dataMap.putAll(signPayload.toMapOfObjectType());

        String sign = signPayload.getSign();
        if (StringUtils.isEmpty(sign)) {
            throw new SignException("签名校验失败-签名为空");
        }

        StopWatch watch = StopWatch.createStarted();
        String signData = sortParams(dataMap, signPayload.getSecretId(), secretKey);
        // An unsupported signType makes ofByType throw SignException before any hashing happens.
        String genSign = HashAlgoProcess.getAlgoProcess(SignType.ofByType(signPayload.getSignType()))
                                        .process(signData);

        log.debug("checkSign ==> time: {} ms, sign: {}, signData: {}", watch.getTime(TimeUnit.MILLISECONDS), sign, signData);
        watch.stop();

        // Both signatures are compared as UTF-8 bytes with MessageDigest.isEqual.
        if (genSign == null || !MessageDigest.isEqual(sign.getBytes(StandardCharsets.UTF_8), genSign.getBytes(StandardCharsets.UTF_8))) {
            throw new SignException("签名校验失败");
        }
    }

    /**
     * 按key排序拼接参数, 拼接完成后移除params中的所有签名字段
     */
    private static String sortParams(Map<String, Object> params, String secretId, String secretKey) {
        // This mutates the caller's map. sign is removed, and secretId and secretKey are written
        // in so the key affects the hash without being sent. The finally block removes all six
        // payload keys even if formatting throws.
        try {
            params.remove(SignPayload.SIGN);
            params.put(SignPayload.SECRET_ID, secretId);
            params.put(SignPayload.SECRET_KEY, secretKey);

            StringBuilder sb = new StringBuilder();
            // Keys are visited in natural String order, which is case-sensitive. For example, a,
            // b, nonce, secretId, secretKey, signType, ts.
            TreeSet<String> sortSet = new TreeSet<>(params.keySet());
            for (String key : sortSet) {
                Object obj = params.get(key);
                String value = "";
                // Null and empty values are skipped together with their key, so an absent field
                // and an empty one sign the same. Example: data {a:1, b:"x y", c:""} gives
                // "a=1&b=xy&nonce=...&secretId=...&secretKey=...&signType=...&ts=...&", with c
                // omitted and the trailing & kept.
                if (!(Objects.isNull(obj) || StringUtils.isEmpty(String.valueOf(obj)))) {
                    // JDK types (strings, boxed numbers, java.time, Date) use String.valueOf after
                    // date formatting. Other objects, including nested JSON objects, are
                    // serialized with sorted fields and enums written by name.
                    if (isJavaClass(obj.getClass())) {
                        value = String.valueOf(parseDate(obj));
                    } else {
                        value = JSON.toJSONString(obj, JSONWriter.Feature.MapSortField, JSONWriter.Feature.WriteEnumsUsingName);
                    }
                    // Every space is stripped from each value, so a formatted LocalDateTime loses
                    // the space between its date and time parts.
                    sb.append(key).append("=").append(value.replace(" ", "")).append("&");
                }
            }
            return sb.toString();
        } finally {
            for (String key : SignPayload.getAllPayload()) {
                params.remove(key);
            }
        }
    }

    /**
     * The date and time types are rendered with fixed millisecond-precision patterns, and Date is
     * formatted in the JVM's default time zone. Any other value is returned as is.
     */
    public static Object parseDate(Object obj) {
        if (obj instanceof LocalDateTime) {
            LocalDateTime localDateTime = (LocalDateTime) obj;
            return localDateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS"));
        } else if (obj instanceof LocalDate) {
            LocalDate localDate = (LocalDate) obj;
            return localDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        } else if (obj instanceof LocalTime) {
            LocalTime localTime = (LocalTime) obj;
            return localTime.format(DateTimeFormatter.ofPattern("HH:mm:ss.SSS"));
        } else if (obj instanceof Date) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            return format.format(obj);
        }
        return obj;
    }

    /**
     * 由启动类加载器加载的类(JDK自带类型)返回true
     */
    private static boolean isJavaClass(Class<?> clz) {
        // Classes loaded by the bootstrap loader, which are the JDK core types, report a null
        // class loader.
        return clz.getClassLoader() == null;
    }

}
