/*
 * Search settings: relation flags, a distance, whether imports are searched, and scope flags. The
 * relation constants are powers of two, and some constants are sums of them, so they can stand for
 * several relations at once.
 */
package com.cyrenia.together.service.refSearcher;

public interface ReferenceInfo {
  public final static int REFERENCE_OUT = 1;
  public final static int REFERENCE_IN = 2;
  /**
   * Sum of both directions: 1 + 2 = 3.
   */
  public final static int REFERENCE = REFERENCE_OUT + REFERENCE_IN;
  public final static int DERIVED_CLASSES = 2;
  public final static int DERIVED_INTERFACES = 4;
  /**
   * 2 + 4 = 6.
   */
  public final static int DERIVED = DERIVED_CLASSES + DERIVED_INTERFACES;
  public final static int IMPLEMENTING_CLASSES = 8;
  public final static int SUPER_CLASSES = 16;
  public final static int SUPER_INTERFACES = 32;
  /**
   * 16 + 32 = 48.
   */
  public final static int SUPER = SUPER_CLASSES + SUPER_INTERFACES;
  public final static int IMPLEMENTED_INTERFACES = 64;
  /**
   * PROJECT and PACKAGE, 1 and 2, form a separate set of values from the relation constants above.
   */
  public final static int PROJECT = 1;
  public final static int PACKAGE = 2;
  public void setSearch(int relation, boolean value);
  public void setDistance(int distance);
  public void setSearchInImport(boolean value);
  public void setSearchScope(int scope, boolean value);
  public boolean isSearch(int relation);
  public boolean isSearchIncoming();
  public boolean isSearchOutgoing();
  public boolean isSearchInImport();
  public boolean isSearchInScope(int scope);
  public int getDistance();
}
