/*
 * Computes and checks password-based HMACs for PKCS#12 data, offered as five fixed HMAC-SHA
 * variants plus a NONE instance, with callers given their own copies through a name lookup.
 * computeMac and verifyMac both turn the password into a key through a KeyGenerator named after
 * the hash, then run the matching Mac over the data. Both lookups try the IAIK provider first when
 * IaikSecurity asks for it, and otherwise fall back to the default JCA provider search. computeMac
 * first fills the inherited field d with random bytes when it is null; verifyMac does not, so it
 * uses whatever d already holds.
 */
package iaik.pkcs.pkcs12;

import iaik.asn1.structures.AlgorithmID;
import iaik.pkcs.PKCSException;
import iaik.security.cipher.PBEKeyBMP;
import iaik.security.provider.IAIK;
import iaik.security.random.SecRandom;
import iaik.security.spec.PBEKeyAndParameterSpec;
import iaik.utils.CryptoUtils;
import iaik.utils.IaikSecurity;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;

public class PKCS12MacAlgorithm extends PKCS12Algorithm {

  // the supported mac algorithms
  public static final PKCS12MacAlgorithm NONE = new PKCS12MacAlgorithm();

  /**
   * Each shared variant uses a MAC length equal to the hash length, 10000 iterations and isPBE
   * false.
   */
  public static final PKCS12MacAlgorithm HMAC_SHA1 = new PKCS12MacAlgorithm(AlgorithmID.sha1,
      "SHA1", 20, 20, 10000, false);

  public static final PKCS12MacAlgorithm HMAC_SHA224 = new PKCS12MacAlgorithm(
      (AlgorithmID) AlgorithmID.sha224.clone(), "SHA224", 28, 28, 10000, false);

  public static final PKCS12MacAlgorithm HMAC_SHA256 = new PKCS12MacAlgorithm(AlgorithmID.sha256,
      "SHA256", 32, 32, 10000, false);

  public static final PKCS12MacAlgorithm HMAC_SHA384 = new PKCS12MacAlgorithm(
      (AlgorithmID) AlgorithmID.sha384.clone(), "SHA384", 48, 48, 10000, false);

  public static final PKCS12MacAlgorithm HMAC_SHA512 = new PKCS12MacAlgorithm(
      (AlgorithmID) AlgorithmID.sha512.clone(), "SHA512", 64, 64, 10000, false);

  private String hashName;

  private String keyAlgorithmName;

  private int macLength;

  /**
   * Matching ignores case, so "hmacPbeSha256" becomes "HMACPBESHA256" and yields a copy of
   * HMAC_SHA256. Null or an unknown name returns null.
   */
  public static final PKCS12MacAlgorithm getPKCS12MacAlgorithm(String algorithmName) {
    PKCS12MacAlgorithm macAlgorithm = null;

    if (algorithmName != null) {
      // Locale.US keeps the upper-casing independent of the default locale, whose rules could turn
      // the 'i' in names such as "hmacsha1" into a different letter.
      String canonicalName = algorithmName.toUpperCase(Locale.US);
      if (canonicalName.equals("HMACSHA256") || canonicalName.equals("HMACPBESHA256")) {
        macAlgorithm = HMAC_SHA256;
      } else if (canonicalName.equals("HMACSHA512") || canonicalName.equals("HMACPBESHA512")) {
        macAlgorithm = HMAC_SHA512;
      } else if (canonicalName.equals("HMACSHA384") || canonicalName.equals("HMACPBESHA384")) {
        macAlgorithm = HMAC_SHA384;
      } else if (canonicalName.equals("HMACSHA224") || canonicalName.equals("HMACPBESHA224")) {
        macAlgorithm = HMAC_SHA224;
      } else if (canonicalName.equals("HMACSHA1") || canonicalName.equals("HMACPBESHA1")) {
        macAlgorithm = HMAC_SHA1;
      } else if (canonicalName.equals("NONE")) {
        macAlgorithm = NONE;
      }
    }

    if (macAlgorithm != null) {
      // Callers get a copy, so later changes such as setMacLength or computeMac filling d never
      // reach the shared constants.
      macAlgorithm = (PKCS12MacAlgorithm) macAlgorithm.clone();
    }

    return macAlgorithm;
  }

  private PKCS12MacAlgorithm() {
    super("NONE");
  }

  PKCS12MacAlgorithm(AlgorithmID oid, String hashName, int macLength, int hashLength,
      int iterationCount) {
    // This shorter form sets isPBE to true, unlike the public constants.
    this(oid, hashName, macLength, hashLength, iterationCount, true);
  }

  PKCS12MacAlgorithm(AlgorithmID oid, String hashName, int macLength, int hashLength,
      int iterationCount, boolean isPBE) {
    // The algorithm name passed up is "Hmac" plus the hash name, for example "HmacSHA256".
    super(oid, "Hmac" + hashName, hashLength, iterationCount, isPBE);

    this.hashName = hashName;
    this.macLength = macLength;
    setKeyAlgorithmName();
  }

  private void setKeyAlgorithmName() {
    // For SHA256 this gives "PKCS#12-MAC-SHA256", the name used to look up the KeyGenerator in
    // deriveKey.
    this.keyAlgorithmName = "PKCS#12-MAC-" + this.hashName;
  }

  void setMacLength(int macLength) {
    // Values below 16 are rejected; for example 20 is accepted and 15 throws. This value becomes
    // the length given to the key spec in deriveKey.
    if (macLength < 16) {
      throw new IllegalArgumentException("macLength must be 16 at least!");
    }
    this.macLength = macLength;
  }

  byte[] computeMac(byte[] data, char[] password) throws PKCSException, NoSuchAlgorithmException,
      InvalidAlgorithmParameterException, InvalidKeyException {
    // generate a random salt if none is set yet
    if (this.d == null) {
      SecureRandom rand = SecRandom.getDefault();
      this.d = new byte[this.c];
      rand.nextBytes(this.d);
    }
    PKCS12.a(this.d);

    return doMac(data, deriveKey(password));
  }

  boolean verifyMac(byte[] data, char[] password, byte[] mac) throws PKCSException,
      NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException {
    // Recomputes the MAC with the same key derivation as computeMac and compares it with the
    // supplied one.
    byte[] computedMac = doMac(data, deriveKey(password));
    return CryptoUtils.secureEqualsBlock(computedMac, mac);
  }

  // derives the mac key from the password, salt and iteration count
  private SecretKey deriveKey(char[] password) throws NoSuchAlgorithmException,
      InvalidAlgorithmParameterException {
    // The password is encoded with PBEKeyBMP before key derivation; the spec also carries d, e and
    // macLength.
    PBEKeyAndParameterSpec paramSpec = new PBEKeyAndParameterSpec(PBEKeyBMP.getEncoded(password),
        this.d, this.e, this.macLength);

    KeyGenerator keyGen = null;
    if (IaikSecurity.getTryIAIKProviderFirst()) {
      try {
        // Any failure here is swallowed, leaving keyGen null so the default lookup below is used
        // instead.
        keyGen = IaikSecurity.getKeyGeneratorInstance(this.keyAlgorithmName, IAIK.getInstance());
      } catch (Exception ex) {
      }
    }
    if (keyGen == null) {
      keyGen = KeyGenerator.getInstance(this.keyAlgorithmName);
    }
    keyGen.init(paramSpec);
    return keyGen.generateKey();
  }

  private byte[] doMac(byte[] data, SecretKey key) throws PKCSException, NoSuchAlgorithmException,
      InvalidKeyException {
    String hmacName = this.b;
    Mac mac = null;
    if (IaikSecurity.getTryIAIKProviderFirst()) {
      try {
        mac = IaikSecurity.getMacInstance(hmacName, IAIK.getInstance());
      } catch (Exception ex) {
      }
    }
    if (mac == null) {
      mac = Mac.getInstance(hmacName);
    }
    // The key from deriveKey must suit this Mac; init throws InvalidKeyException otherwise.
    mac.init(key);
    return mac.doFinal(data);
  }

  // returns a clone of this object
  public Object clone() {
    // super.clone copies the inherited state; the three fields are set again here, and the Strings
    // can be shared because they cannot change.
    PKCS12MacAlgorithm clone = (PKCS12MacAlgorithm) super.clone();

    clone.hashName = this.hashName;
    clone.keyAlgorithmName = this.keyAlgorithmName;
    clone.macLength = this.macLength;

    return clone;
  }

}
