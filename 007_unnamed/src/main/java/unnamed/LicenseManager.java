package unnamed;

/**
 * Holds the key that Checksum.verify mixes into a licence checksum. No key is issued with this
 * source: its bytes stay zero.
 */
public class LicenseManager {
  public static final byte[] KEY_BYTES = new byte[Checksum.LONG_BYTES];
}
