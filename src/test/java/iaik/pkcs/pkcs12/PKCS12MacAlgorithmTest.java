/*
 * Tests the PKCS#12 MAC algorithm: name lookup, a compute and verify round trip, key derivation
 * checked against the JDK's HmacPBE MACs, and rejected inputs.
 */
package iaik.pkcs.pkcs12;

import static org.junit.Assert.*;

import iaik.pkcs.PKCSException;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.junit.Test;

public class PKCS12MacAlgorithmTest {

  private static final byte[] DATA = {1, 2, 3};

  private static final char[] PASSWORD = "password".toCharArray();

  @Test
  public void lookup() {
    // Lookup ignores case and returns a copy, not the shared constant; an HmacPBE name maps to the
    // plain Hmac entry, and unknown or null names give null.
    PKCS12MacAlgorithm found = PKCS12MacAlgorithm.getPKCS12MacAlgorithm("hmacsha256");
    assertEquals("HmacSHA256", found.b);
    assertNotSame(PKCS12MacAlgorithm.HMAC_SHA256, found);
    assertEquals("HmacSHA512", PKCS12MacAlgorithm.getPKCS12MacAlgorithm("HmacPBESHA512").b);
    assertEquals("NONE", PKCS12MacAlgorithm.getPKCS12MacAlgorithm("None").b);
    assertNull(PKCS12MacAlgorithm.getPKCS12MacAlgorithm("HmacMD5"));
    assertNull(PKCS12MacAlgorithm.getPKCS12MacAlgorithm(null));
  }

  @Test
  public void computeAndVerify() throws Exception {
    PKCS12MacAlgorithm algorithm = PKCS12MacAlgorithm.getPKCS12MacAlgorithm("HmacSHA256");
    byte[] mac = algorithm.computeMac(DATA, PASSWORD);
    assertTrue(algorithm.verifyMac(DATA, PASSWORD, mac));
    assertFalse(algorithm.verifyMac(DATA, "wrong".toCharArray(), mac));
    // Changing either the password or the data must fail verification.
    assertFalse(algorithm.verifyMac(new byte[] {1, 2}, PASSWORD, mac));
  }

  @Test
  public void keyDerivationMatchesJdk() throws Exception {
    byte[] salt = {9, 8, 7, 6, 5, 4, 3, 2};
    for (String hash : new String[] {"SHA1", "SHA224", "SHA256", "SHA384", "SHA512"}) {
      PKCS12MacAlgorithm algorithm = PKCS12MacAlgorithm.getPKCS12MacAlgorithm("Hmac" + hash);
      // Salt and count are set to the values given to the JDK, so both sides derive from identical
      // inputs; the JDK's PBE key carries the same password chars.
      algorithm.d = salt;
      algorithm.e = 100;
      Mac jdk = Mac.getInstance("HmacPBE" + hash);
      jdk.init(SecretKeyFactory.getInstance("PBE").generateSecret(new PBEKeySpec(PASSWORD)),
          new PBEParameterSpec(salt, 100));
      assertArrayEquals(hash, jdk.doFinal(DATA), algorithm.computeMac(DATA, PASSWORD));
    }
  }

  @Test
  public void errorPaths() {
    PKCS12MacAlgorithm sha1 = PKCS12MacAlgorithm.getPKCS12MacAlgorithm("HmacSHA1");
    // A MAC length of 15 is refused for SHA-1, and the NONE algorithm cannot compute a MAC.
    assertThrows(IllegalArgumentException.class, () -> sha1.setMacLength(15));
    PKCS12MacAlgorithm none = PKCS12MacAlgorithm.getPKCS12MacAlgorithm("NONE");
    assertThrows(PKCSException.class, () -> none.computeMac(DATA, PASSWORD));
  }

}
