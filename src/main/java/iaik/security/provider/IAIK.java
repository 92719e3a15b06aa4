/*
 * Registers one KeyGenerator service per SHA digest, named PKCS#12-MAC- plus the hash name, and
 * keeps a single shared instance of the provider.
 */
package iaik.security.provider;

import iaik.security.cipher.PKCS12MacKeyGenerator;

import java.security.Provider;

// the library's provider: the PKCS#12 MAC key generators
public final class IAIK extends Provider {

  private static final IAIK INSTANCE = new IAIK();

  private IAIK() {
    super("IAIK", "1.0", "PKCS#12 MAC key generators");
    for (String hashName : new String[] {"SHA1", "SHA224", "SHA256", "SHA384", "SHA512"}) {
      putService(new Service(this, "KeyGenerator", "PKCS#12-MAC-" + hashName,
          PKCS12MacKeyGenerator.class.getName(), null, null) {
        // Builds the generator directly and hands it this service's hash name, which its
        // one-argument constructor needs.
        public Object newInstance(Object parameter) {
          return new PKCS12MacKeyGenerator(hashName);
        }
      });
    }
  }

  public static IAIK getInstance() {
    return INSTANCE;
  }

}
