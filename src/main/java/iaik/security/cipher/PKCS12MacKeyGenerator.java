/*
 * Derives a PKCS#12 MAC key from a password, salt and iteration count, using the digest named at
 * construction. engineInit must first be given a PBEKeyAndParameterSpec, the only parameter form
 * accepted. engineGenerateKey then hashes the diversifier with the expanded salt and password,
 * copies digest-sized chunks into the key and updates that input between chunks.
 */
package iaik.security.cipher;

import iaik.security.spec.PBEKeyAndParameterSpec;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

// derives the PKCS#12 MAC key by RFC 7292 appendix B.2 with ID byte 3
public class PKCS12MacKeyGenerator extends KeyGeneratorSpi {

  private String hashName;

  private PBEKeyAndParameterSpec spec;

  public PKCS12MacKeyGenerator(String hashName) {
    this.hashName = hashName;
  }

  protected void engineInit(SecureRandom random) {
    throw new InvalidParameterException("PBEKeyAndParameterSpec required!");
  }

  protected void engineInit(int keySize, SecureRandom random) {
    throw new InvalidParameterException("PBEKeyAndParameterSpec required!");
  }

  protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
      throws InvalidAlgorithmParameterException {
    if (!(params instanceof PBEKeyAndParameterSpec)) {
      throw new InvalidAlgorithmParameterException("PBEKeyAndParameterSpec required!");
    }
    this.spec = (PBEKeyAndParameterSpec) params;
  }

  protected SecretKey engineGenerateKey() {
    MessageDigest md;
    try {
      md = MessageDigest.getInstance(this.hashName);
    } catch (NoSuchAlgorithmException ex) {
      throw new ProviderException(ex);
    }
    int u = md.getDigestLength();
    // v is the digest's block size in bytes: 128 for SHA-384 and SHA-512, whose digests exceed 32
    // bytes, and 64 otherwise.
    int v = u > 32 ? 128 : 64;
    byte[] diversifier = new byte[v];
    Arrays.fill(diversifier, (byte) 3);
    // I = salt and password, each repeated to a multiple of v bytes
    byte[] salt = fill(this.spec.getSalt(), v);
    byte[] password = fill(this.spec.getPassword(), v);
    byte[] i = Arrays.copyOf(salt, salt.length + password.length);
    System.arraycopy(password, 0, i, salt.length, password.length);

    byte[] key = new byte[this.spec.getDerivedKeyLength()];
    // Each pass yields u key bytes; for a 32-byte key and a 20-byte digest the passes start at 0
    // and 20 and copy 20 then 12 bytes.
    for (int offset = 0; offset < key.length; offset += u) {
      md.update(diversifier);
      byte[] a = md.digest(i);
      // An iteration count of 0 or 1 still hashes once.
      for (int r = 1; r < this.spec.getIterationCount(); r++) {
        a = md.digest(a);
      }
      System.arraycopy(a, 0, key, offset, Math.min(u, key.length - offset));
      // each v-byte block of I becomes I_j + B + 1, with B = A repeated to v bytes
      for (int j = 0; j < i.length; j += v) {
        int carry = 1;
        for (int k = v - 1; k >= 0; k--) {
          // carry starts at 1 to add the +1, and B[k] is a[k % u]; the carry left after byte 0 is
          // dropped, so the sum wraps modulo 2^(8v).
          carry += (i[j + k] & 0xff) + (a[k % u] & 0xff);
          i[j + k] = (byte) carry;
          carry >>>= 8;
        }
      }
    }
    return new SecretKeySpec(key, "Hmac" + this.hashName);
  }

  // repeats the bytes to a multiple of v bytes, none if there are none
  private static byte[] fill(byte[] bytes, int v) {
    // Rounds up: 18 bytes with v = 64 give 64, and 0 bytes give 0, so the modulo below never
    // divides by zero.
    byte[] filled = new byte[(bytes.length + v - 1) / v * v];
    for (int k = 0; k < filled.length; k++) {
      filled[k] = bytes[k % bytes.length];
    }
    return filled;
  }

}
