/*
 * Fetches KeyGenerator and Mac instances from the given provider only; either lookup throws
 * NoSuchAlgorithmException when that provider lacks the algorithm.
 */
package iaik.utils;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;

// JCA look-ups, the library's own provider asked first
public class IaikSecurity {

  /**
   * A constant; no setting changes it.
   */
  public static boolean getTryIAIKProviderFirst() {
    return true;
  }

  public static KeyGenerator getKeyGeneratorInstance(String algorithm, Provider provider)
      throws NoSuchAlgorithmException {
    return KeyGenerator.getInstance(algorithm, provider);
  }

  public static Mac getMacInstance(String algorithm, Provider provider)
      throws NoSuchAlgorithmException {
    return Mac.getInstance(algorithm, provider);
  }

}
