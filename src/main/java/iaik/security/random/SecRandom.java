/*
 * Hands out one SecureRandom shared by every caller.
 */
package iaik.security.random;

import java.security.SecureRandom;

public class SecRandom {

  private static final SecureRandom DEFAULT = new SecureRandom();

  public static SecureRandom getDefault() {
    return DEFAULT;
  }

}
