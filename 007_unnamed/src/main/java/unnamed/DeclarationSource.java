package unnamed;

/**
 * Plain data holder: a member read from a class file (its access flags, name, type descriptor
 * and parameters).
 */
public final class DeclarationSource {

  /**
   * These fields are public and hold nothing until a caller assigns them.
   */
  public String            descriptor;
  public int               modifiers;
  public String            name;
  public NamedReference [] parameters;

}
