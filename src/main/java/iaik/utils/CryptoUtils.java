/*
 * Wraps MessageDigest.isEqual; arrays of different length compare unequal.
 */
package iaik.utils;

import java.security.MessageDigest;

public class CryptoUtils {

  // compares in constant time
  public static boolean secureEqualsBlock(byte[] a, byte[] b) {
    return MessageDigest.isEqual(a, b);
  }

}
