/*
 * Looks up a PKCS#12 MAC algorithm named by the first argument, MACs the UTF-8 bytes of the third
 * argument under the second as password, prints the MAC in hex and verifies it twice.
 */
package iaik.pkcs.pkcs12;

import java.util.HexFormat;

// computes a MAC and verifies it; arguments: algorithm name, password, data
public class MacExample {

  public static void main(String[] args) throws Exception {
    PKCS12MacAlgorithm algorithm = PKCS12MacAlgorithm.getPKCS12MacAlgorithm(args[0]);
    if (algorithm == null) {
      System.out.println("Unknown MAC algorithm: " + args[0]);
      return;
    }
    byte[] data = args[2].getBytes("UTF-8");
    byte[] mac = algorithm.computeMac(data, args[1].toCharArray());
    System.out.println("MAC: " + HexFormat.of().formatHex(mac));
    System.out.println(algorithm.verifyMac(data, args[1].toCharArray(), mac));
    // A changed password shows the failing case.
    System.out.println(algorithm.verifyMac(data, (args[1] + "?").toCharArray(), mac));
  }

}
