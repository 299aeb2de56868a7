/*
 * Checks how RequestUtils.parseVerifiedResponse reads the server's signed envelope {status,
 * payload, signature}. Before any test runs, makeServerKeys creates one RSA key pair and hands its
 * public half to SignatureUtils. Each test then builds an envelope with signed(), signing it with
 * the private half, and parses it. An OK status returns the payload object. FAILED and ERROR raise
 * ConnectionStatusException. A body that was changed or has no signature raises
 * InvalidSignatureException.
 */
package de.weldetia.zennolin_api.APIUtils;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.weldetia.zennolin_api.customs.ServerJsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.bouncycastle.util.encoders.Hex;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How the client reads the server's signed answer envelope. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseParsingTest {

    /**
     * Created once per class and read by signed(). The public half must be registered before the
     * first parse.
     */
    private static KeyPair serverKeys;

    @BeforeClass
    public static void makeServerKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        serverKeys = generator.generateKeyPair();
        // Set through a static call, so every parse in this class verifies against this key.
        SignatureUtils.setPublicKey(serverKeys.getPublic());
    }

    /** The envelope as the server sends it: the signature covers the body without the signature field. */
    private static String signed(String status, String payload) throws Exception {
        // The signature covers exactly these UTF-8 bytes, with status first, then payload, and no
        // spaces. Verification succeeds only if the same bytes are checked.
        String unsigned = "{\"status\":" + status + ",\"payload\":" + payload + "}";
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(serverKeys.getPrivate());
        signature.update(unsigned.getBytes(StandardCharsets.UTF_8));
        String hex = Hex.toHexString(signature.sign());
        // Drops the closing brace and appends the lower-case hex signature. For example,
        // {"status":S,"payload":P} becomes {"status":S,"payload":P,"signature":"…"}.
        return unsigned.substring(0, unsigned.length() - 1) + ",\"signature\":\"" + hex + "\"}";
    }

    private static ServerJsonObject parse(String body) throws Exception {
        // Wraps the text in an OkHttp ResponseBody with a JSON media type, the form in which a
        // real response reaches the parser.
        return RequestUtils.parseVerifiedResponse(ResponseBody.create(body, MediaType.get("application/json")));
    }

    @Test
    public void okAnswerGivesThePayload() throws Exception {
        ServerJsonObject payload = parse(signed("{\"value\":\"OK\",\"short_message\":\"\",\"message\":\"\"}",
                "{\"user\":{\"id\":12,\"online\":\"1\",\"created\":1700000000},\"ids\":[3,5]}"));

        // The object returned is the payload itself, so "user" is read directly from it without
        // going through the envelope.
        ServerJsonObject user = payload.getJSONObject("user");
        assertEquals(12, user.optLong("id"));
        // The string "1" is read as true.
        assertTrue(user.optBoolean("online"));
        // created is given in seconds, and optAPIDate multiplies it by 1000, so 1700000000 becomes
        // 1_700_000_000_000 ms.
        assertEquals(1_700_000_000_000L, user.optAPIDate("created").getTime());
        assertEquals(2, payload.optList("ids", Long.class).size());
    }

    @Test
    public void failedAndErrorAnswersRaiseTheirStatus() throws Exception {
        try {
            parse(signed("{\"value\":\"FAILED\",\"short_message\":\"app_auth_not_ok\",\"message\":\"log in\"}", "{}"));
            fail("FAILED must raise");
        } catch (RequestUtils.ConnectionStatusException e) {
            assertEquals("app_auth_not_ok", e.getStatus().getShortMessage());
            assertTrue(e.isAuthenticationFailure());
        }
        try {
            parse(signed("{\"value\":\"ERROR\",\"short_message\":\"channel_not_found\",\"message\":\"gone\"}", "{}"));
            fail("ERROR must raise");
        } catch (RequestUtils.ConnectionStatusException e) {
            assertFalse(e.isAuthenticationFailure());
        }
    }

    @Test
    public void answersWithoutValidSignatureAreRejected() throws Exception {
        String good = signed("{\"value\":\"OK\",\"short_message\":\"\",\"message\":\"\"}", "{\"credit\":5}");
        try {
            // The body is changed after signing, so the old signature no longer matches
            // "credit":500.
            parse(good.replace("\"credit\":5", "\"credit\":500"));
            fail("a changed body must be rejected");
        } catch (RequestUtils.InvalidSignatureException expected) {
            // the check failed as it should
        }
        try {
            // A body with no signature field raises the same signature exception, not a parse
            // error.
            parse("{\"status\":{\"value\":\"OK\",\"short_message\":\"\",\"message\":\"\"},\"payload\":{}}");
            fail("a body without signature must be rejected");
        } catch (RequestUtils.InvalidSignatureException expected) {
            // the check failed as it should
        }
    }
}
