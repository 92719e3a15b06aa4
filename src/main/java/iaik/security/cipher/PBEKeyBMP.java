package iaik.security.cipher;

public class PBEKeyBMP {

  // the PKCS#12 password bytes: each char big-endian, then two zero bytes
  public static byte[] getEncoded(char[] password) {
    byte[] encoded = new byte[2 * password.length + 2];
    for (int i = 0; i < password.length; i++) {
      encoded[2 * i] = (byte) (password[i] >> 8);
      encoded[2 * i + 1] = (byte) password[i];
    }
    return encoded;
  }

}
