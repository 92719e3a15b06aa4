package iaik.pkcs;

// a failure in processing a PKCS structure
public class PKCSException extends Exception {

  public PKCSException(String message) {
    super(message);
  }

}
