package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

public final class PrefixPredicate
  implements UnaryPredicate
{
  public final String prefix;

  public PrefixPredicate(String prefix)
  {
    this.prefix = prefix;
  }

  /**
   * Only String values are expected; any other type fails the cast.
   */
  public boolean execute(Object value)
  {
    return ((String)value).startsWith(prefix);
  }
}
