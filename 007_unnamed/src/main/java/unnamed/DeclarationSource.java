package unnamed;

/**
 * Plain data holder.
 */
public final class DeclarationSource {

  /**
   * These fields are public and hold nothing until a caller assigns them.
   */
  public String            description;
  public int               kind;
  public String            name;
  public NamedReference [] arguments;

}
