/*
 * Moves forwards and backwards through a sequence of strings and reads the current item.
 */
package unnamed;

public interface ItemCursor
{
  public abstract String current();

  public abstract boolean hasMore();

  public abstract void next();

  public abstract void previous();
}
