/*
 * Checks SignUtils end to end: signing then checking passes, and any change to data, key, payload,
 * timestamp or sign type is rejected with SignException.
 */
package cn.elrotia.framework.sign;

import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SignUtilsTest {

    /**
     * Builds fresh maps so the signed and checked data are equal in content but not the same
     * object.
     */
    private static Map<String, Object> data(String name) {
        Map<String, Object> data = new HashMap<>();
        data.put("name", name);
        data.put("amount", 12);
        return data;
    }

    @Test
    void signedDataPassesAndTamperingFails() throws Exception {
        // Runs the round trip for every SignType, so each digest is covered.
        for (SignType type : SignType.values()) {
            SignPayload payload = SignUtils.genSign(type, "id-1", "key-1", data("alice"));
            SignUtils.checkSign(payload, "key-1", data("alice"));
            // Changing one field or the key makes the check fail.
            assertThatThrownBy(() -> SignUtils.checkSign(payload, "key-1", data("bob"))).isInstanceOf(SignException.class);
            assertThatThrownBy(() -> SignUtils.checkSign(payload, "key-2", data("alice"))).isInstanceOf(SignException.class);
        }
    }

    @Test
    void missingPayloadOrDataIsStillChecked() throws Exception {
        // A missing payload is rejected.
        assertThatThrownBy(() -> SignUtils.checkSign(null, "key-1", data("alice"))).isInstanceOf(SignException.class);
        SignPayload payload = SignUtils.genSign(SignType.MD5, "id-1", "key-1", data("alice"));
        // Data was signed, so checking against null data fails.
        assertThatThrownBy(() -> SignUtils.checkSign(payload, "key-1", null)).isInstanceOf(SignException.class);
        // An empty map signed and null data checked are treated alike and pass.
        SignUtils.checkSign(SignUtils.genSign(SignType.MD5, "id-1", "key-1", new HashMap<>()), "key-1", null);
    }

    @Test
    void staleTimestampAndUnknownTypeFail() throws Exception {
        SignPayload stale = SignUtils.genSign(SignType.MD5, "id-1", "key-1", data("alice"));
        // A timestamp a minute old is refused, and the message mentions the timeout.
        stale.setTimeStamp(String.valueOf(System.currentTimeMillis() - 60_000));
        assertThatThrownBy(() -> SignUtils.checkSign(stale, "key-1", data("alice")))
                .isInstanceOf(SignException.class).hasMessageContaining("超时");

        SignPayload unknown = SignUtils.genSign(SignType.MD5, "id-1", "key-1", data("alice"));
        // An unknown sign type is refused with a message that names it.
        unknown.setSignType("sha1");
        assertThatThrownBy(() -> SignUtils.checkSign(unknown, "key-1", data("alice")))
                .isInstanceOf(SignException.class).hasMessageContaining("sha1");
    }
}
