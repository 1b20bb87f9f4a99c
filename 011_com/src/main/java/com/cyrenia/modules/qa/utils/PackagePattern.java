package com.cyrenia.modules.qa.utils;

/**
 * A class that describes one package pattern and compares package names with it.
 */
public class PackagePattern
{

  private String prefix;   // package name or its prefix
  private boolean asterisk; // indication that prefix can have subpackages
  private PackagePattern[] widenings; // list of package patterns which can widen
  // this one
  /**
   * Pattern constructor.
   *
   *@param pkg pattern to use
   * @exception IllegalArgumentException is thrown if pattern is incorrect
   */
  public PackagePattern (String pkg)
      throws IllegalArgumentException {
    // Trimming first means surrounding whitespace never reaches the syntax check or the stored
    // prefix.
    pkg = pkg.trim();
    if (!isCorrect(pkg))
      throw new IllegalArgumentException("Incorrect package pattern: '"+pkg+"'");
    asterisk = pkg.endsWith("*");
    if (asterisk) {
      if (pkg.length()==1)
        prefix = "";
      else {
        char c = pkg.charAt(pkg.length()-2);
        // Strips ".*" or a bare trailing "*": "a.b.*" gives prefix "a.b"; "*" alone is handled
        // above and gives "".
        int endPos = (c=='.') ? pkg.length()-2 : pkg.length()-1;
        prefix = pkg.substring(0, endPos);
      }
    }
    else
      prefix = pkg;
    widenings = new PackagePattern[0];
  }
  /**
   * This method is used to determine which list of patterns can widen this one.
   * This method should be called only for banned patterns.
   *
   *@param patterns list of patterns that are used to widen this one. Normally
   * it is list of allowed patterns.
   */
  public void createWideningList (PackagePattern[] patterns) {
    // A pattern without an asterisk matches one exact package, so no allowed pattern can lie
    // beneath it and no widenings are kept.
    if (!asterisk)
      return;
    int i;

    // calculating number of widenings
    int cnt = 0;
    // First pass only counts, so the array can be sized exactly before the second pass fills it.
    for (i=0; i<patterns.length; ++i)
      if (matches(patterns[i].prefix))
        ++cnt;
    widenings = new PackagePattern[cnt];

    // fill widenings array
    cnt = 0;
    for (i=0; i<patterns.length; ++i)
      if (matches(patterns[i].prefix)) {
        widenings[cnt] = patterns[i];
        ++cnt;
      }
  }
  /**
   * This method determines whether pattern is correct or not.
   *
   *@param pkg pattern to check
   *@return true if pattern is correct, false otherwise
   */
  public static boolean isCorrect (String pkg) {
    pkg = pkg.trim();
    int len = pkg.length();
    boolean lastWasDot = false;
    for (int i=0; i<len; ++i) {
      char c = pkg.charAt(i);
      if (c=='.') {
        if (lastWasDot)
          return false;
      }
      else if (c=='*') {
        // A lone "*" is the only pattern allowed to start with the asterisk.
        if (i==0 && len==1)
          return true;
        // Any other asterisk must be the last character and follow a dot, so "a.*" passes while
        // "a*", "a.*b" and "a.b*" fail.
        return lastWasDot && i==len-1;
      }
      else if (!Character.isJavaIdentifierPart(c))
        return false;
      // An empty string, a leading dot or a trailing dot still passes, since only doubled dots are
      // rejected.
      lastWasDot = (c=='.');
    }
    return true;
  }
  /**
   * This method determines whether pattern matches package name.
   *
   *@param pkg package name
   *@return <b>true</b> if pattern matches package name
   */
  public boolean matches (String pkg) {
    if (asterisk) {
      // The pattern "*" matches every package name, including the empty one.
      if (prefix.length()==0)
        return true;
      if (pkg.startsWith(prefix)) {
        // "a.*" does not match "a" itself, only packages beneath it.
        if (pkg.length()==prefix.length())
          return false;
        // The dot check keeps "a.*" from matching "ab" just because it starts with "a".
        if (pkg.charAt(prefix.length())=='.')
          return true;
      }
      return false;
    }
    return pkg.equals(prefix);
  }
  /**
   * This method determines whether any allowed pattern matches package name.
   *
   *@param pkg package name
   *@return <b>true</b> if any allowed pattern matches package name
   */
  public boolean matchesWidening (String pkg) {
    // Empty unless createWideningList found allowed patterns under this banned one.
    for (int i=0; i<widenings.length; ++i)
      if (widenings[i].matches(pkg))
        return true;
    return false;
  }
  /**
   *@return description of object for debugging purposes
   */
  public String toString() {
    return "prefix=\'"+prefix+"\' asterisk="+asterisk;
  }
}
