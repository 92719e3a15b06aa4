/*
 * Adds a byte-encoded password and a derived key length to the salt and iteration count kept by
 * PBEParameterSpec.
 */
package iaik.security.spec;

import javax.crypto.spec.PBEParameterSpec;

// password, salt, iteration count and length of the key to derive
public class PBEKeyAndParameterSpec extends PBEParameterSpec {

  private byte[] password;

  private int derivedKeyLength;

  public PBEKeyAndParameterSpec(byte[] password, byte[] salt, int iterationCount,
      int derivedKeyLength) {
    super(salt, iterationCount);
    this.password = password;
    this.derivedKeyLength = derivedKeyLength;
  }

  /**
   * Returns the stored array itself, so changes made by the caller show through.
   */
  public byte[] getPassword() {
    return this.password;
  }

  public int getDerivedKeyLength() {
    return this.derivedKeyLength;
  }

}
