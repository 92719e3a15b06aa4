/*
 * Holds a dotted object identifier string; the five constants name the SHA-1 and SHA-2 digests,
 * and the private constructor keeps other instances from being made outside this class.
 */
package iaik.asn1.structures;

// the object identifier of an algorithm
public class AlgorithmID implements Cloneable {

  public static final AlgorithmID sha1 = new AlgorithmID("1.3.14.3.2.26");

  public static final AlgorithmID sha224 = new AlgorithmID("2.16.840.1.101.3.4.2.4");

  public static final AlgorithmID sha256 = new AlgorithmID("2.16.840.1.101.3.4.2.1");

  public static final AlgorithmID sha384 = new AlgorithmID("2.16.840.1.101.3.4.2.2");

  public static final AlgorithmID sha512 = new AlgorithmID("2.16.840.1.101.3.4.2.3");

  private String objectIdentifier;

  private AlgorithmID(String objectIdentifier) {
    this.objectIdentifier = objectIdentifier;
  }

  // returns a clone of this object
  public Object clone() {
    try {
      // A shallow copy is enough because the only field is an immutable String; the catch cannot
      // run while the class implements Cloneable.
      return super.clone();
    } catch (CloneNotSupportedException ex) {
      throw new InternalError(ex);
    }
  }

}
