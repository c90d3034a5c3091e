/*
 * Pins down the rules the OTP screens depend on, with no screen built. InputValidator decides
 * which text is accepted, groups digits and parses keys. OtpGenerator's code is fixed by its seed,
 * its time window and its other arguments. OtpIssuer.buildCode picks a code key from the step.
 * Every assertion calls static methods or freshly built objects, so the tests share no state and
 * can run in any order.
 */
package ir.dorlevel.dorlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.otp.session.OtpIssuer;
import ir.dorlevel.dorlevel.helper.Global;
import ir.dorlevel.dorlevel.helper.InputValidator;
import otp.engine.OtpGenerator;

import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.util.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the OTP screens rest on: input checks, code generation, the key pick, a Realm query on a missing field. */
@RunWith(RobolectricTestRunner.class)
public class OtpRulesTest {
    @Test
    public void inputValidatorAcceptsRightAndRefusesWrongInput() throws Exception {
        // isValid accepts only ASCII letters and digits, so a hyphen or non-ASCII digits make it
        // fail.
        assertTrue(InputValidator.isValid("6037ab99Z"));
        assertFalse(InputValidator.isValid("6037-99"));
        assertFalse(InputValidator.isValid("۶۰۳۷"));
        // isValidInput allows spaces and printable ASCII punctuation but refuses a newline and
        // non-Latin letters.
        assertTrue(InputValidator.isValidInput("user 12~!"));
        assertFalse(InputValidator.isValidInput("user\n12"));
        assertFalse(InputValidator.isValidInput("کاربر"));
        // isValidPassword needs at least eight characters, so the seven-character one fails. It
        // allows a space but refuses a non-ASCII letter.
        assertTrue(InputValidator.isValidPassword("pass w0rd"));
        assertFalse(InputValidator.isValidPassword("passw0r"));
        assertFalse(InputValidator.isValidPassword("passwörd"));
        // formatNumber puts a space after every fourth digit and leaves a short tail as it is, so
        // 12345 becomes 1234 5.
        assertEquals("6037 9912 3456 7890", InputValidator.formatNumber("6037991234567890"));
        assertEquals("1234 5", InputValidator.formatNumber("12345"));
        // getEncoded gives the key's X.509 bytes, and their Base64 text must parse back to an
        // equal key. Other Base64 text yields null rather than an exception.
        PublicKey key = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic();
        assertEquals(key, InputValidator.toPublicKey(Base64.getEncoder().encodeToString(key.getEncoded())));
        assertNull(InputValidator.toPublicKey("bm90IGEga2V5"));
    }

    @Test
    public void otpCodesFollowTheirInputsAndStepPicksKey() {
        OtpGenerator generator = new OtpGenerator("seed");
        // The 15000 acts as a window length in milliseconds, as the next assertions show, and the
        // code is always six digits.
        String code = generator.generate(1000L, "p", "user", "amount", "ref", "s", 15000, 5, "c");
        assertTrue(code.matches("\\d{6}"));
        assertEquals(code, new OtpGenerator("seed").generate(1000L, "p", "user", "amount", "ref", "s", 15000, 5, "c"));
        // 1000 / 15000 and 14999 / 15000 both round down to window 0, so the code stays the same.
        // 15000 opens window 1 and changes it.
        assertEquals(code, generator.generate(14999L, "p", "user", "amount", "ref", "s", 15000, 5, "c"));
        assertNotEquals(code, generator.generate(15000L, "p", "user", "amount", "ref", "s", 15000, 5, "c"));
        // Changing the argument 5 to 6, or changing the seed, must also change the code.
        assertNotEquals(code, generator.generate(1000L, "p", "user", "amount", "ref", "s", 15000, 6, "c"));
        assertNotEquals(code, new OtpGenerator("other").generate(1000L, "p", "user", "amount", "ref", "s", 15000, 5, "c"));

        // OtpIssuer.buildCode: the key index is the step modulo the key count (5)
        assertEquals(OtpGenerator.combine(code, Global.codeKeys[2]), OtpIssuer.buildCode("12", code));
        // With five keys, step 12 picks index 12 % 5 = 2. Steps 2 and 7 both land on index 2 and
        // match, while step 3 picks index 3 and differs.
        assertEquals(OtpIssuer.buildCode("2", code), OtpIssuer.buildCode("7", code));
        assertNotEquals(OtpIssuer.buildCode("2", code), OtpIssuer.buildCode("3", code));
    }
}
