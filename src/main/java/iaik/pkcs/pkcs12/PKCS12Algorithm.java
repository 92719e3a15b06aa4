package iaik.pkcs.pkcs12;

import iaik.asn1.structures.AlgorithmID;

public class PKCS12Algorithm implements Cloneable {

  private AlgorithmID algorithmID;

  private boolean isPBE;

  // the name
  String b;

  // the salt length
  int c;

  // the salt, null until set
  byte[] d;

  // the iteration count
  int e;

  PKCS12Algorithm(String name) {
    this.b = name;
  }

  PKCS12Algorithm(AlgorithmID algorithmID, String name, int saltLength, int iterationCount,
      boolean isPBE) {
    this(name);
    this.algorithmID = algorithmID;
    this.c = saltLength;
    this.e = iterationCount;
    this.isPBE = isPBE;
  }

  // returns a clone of this object
  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException ex) {
      throw new InternalError(ex);
    }
  }

}
