/*
 * Keeps a mask, a name and two query strings as given to the constructor. The getters return them
 * unchanged.
 */
package unnamed;

/**
 * The MessagePageSpec that MessagePaneController2 hands out: the values it was made with.
 */
public class DefaultMessagePageSpec implements MessagePageSpec {
  /**
   * These fields are public, so a caller may change one after construction, and the matching
   * getter then returns the new value.
   */
  public int mask;
  public String name;
  public String queryBookmark;
  public String queryPageDirProp;

  public DefaultMessagePageSpec(int mask, String name, String queryBookmark, String queryPageDirProp) {
    this.mask = mask;
    this.name = name;
    this.queryBookmark = queryBookmark;
    this.queryPageDirProp = queryPageDirProp;
  }

  public int getMask() {
    return mask;
  }

  public String getName() {
    return name;
  }

  public String getQueryBookmark() {
    return queryBookmark;
  }

  public String getQueryPageDirProp() {
    return queryPageDirProp;
  }
}
