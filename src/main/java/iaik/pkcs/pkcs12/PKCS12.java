package iaik.pkcs.pkcs12;

import iaik.pkcs.PKCSException;

class PKCS12 {

  // checks the salt: an empty one is refused
  static void a(byte[] salt) throws PKCSException {
    if (salt.length == 0) {
      throw new PKCSException("Salt must not be empty!");
    }
  }

}
