package com.cyrenia.together.service.io;

/**
 * Base class for name filters, providing the ALL and NONE filters.
 */
public abstract class VirtualFileNameFilterAdapter implements VirtualFileNameFilter {
  //Accepts
  public static final VirtualFileNameFilterAdapter ALL = new VirtualFileNameFilterAdapter() {
    // Accepts every name and ignores both arguments, so the file may be null.
    public boolean accept(VirtualFile file, String name) {
      return true;
    }
  };

  // Declines
  public static final VirtualFileNameFilterAdapter NONE = new VirtualFileNameFilterAdapter() {
    // Rejects every name and ignores both arguments.
    public boolean accept(VirtualFile file, String name) {
      return false;
    }
  };

   /**
    * Redeclared abstract so each subclass must provide its own test.
    */
   public abstract boolean accept(VirtualFile file, String name);
}
