package com.cyrenia.modules.qa.utils;

import java.util.HashMap;
import java.util.Vector;

/**
 * A class to manage lists of allowed and banned patterns.
 */
public class PackagePatterns
{

  protected PackagePattern[] allowed;
  protected PackagePattern[] banned;
  protected HashMap cache; // cache of already checked packages:
  //    key is package name, value is Boolean
  /**
   * Check a package.
   *
   *@param pkg a package name to check
   *@return true if package is allowed
   */
  public boolean check (String pkg) {
    pkg = pkg.trim();
    // The cache is created by prepare() and set to null by cleanup(), so check() works only
    // between those two calls.
    Object o = cache.get(pkg);
    if (o!=null)
      return ((Boolean)o).booleanValue();
    boolean ok = false;
    int i;

    // seek for the allowed
    for (i=0; i<allowed.length; ++i)
      if (allowed[i].matches(pkg)) {
        ok = true;
        break;
      }
    // Packages rejected here are not cached; only those that passed an allowed pattern are stored.
    if (!ok)
      return false; // not allowed

    // seek for the banned
    for (i=0; i<banned.length; ++i)
      if (banned[i].matches(pkg) &&
          !banned[i].matchesWidening(pkg)) {
        ok = false;
        break;
      }
    cache.put(pkg, new Boolean(ok));
    return ok;
  }
  /**
   * Clean up class after testing. Deletes cache.
   */
  public void cleanup() {
    cache = null;
  }
  /**
   * Create array of PackagePattern's from the two vectors of patterns.
   *
   *@param vAllowed a vector of allowed patterns
   *@param vBanned a vector of banned patterns
   * @exception IllegalArgumentException thrown if pattern has incorrect syntax
   */
  public void prepare (Vector vAllowed, Vector vBanned)
      throws IllegalArgumentException {
    // A fresh cache is needed because earlier answers depend on the previous pattern lists.
    cache = new HashMap();
    int i, cnt;
    // form array of allowed:
    cnt = vAllowed.size();
    allowed = new PackagePattern[cnt];
    for (i=0; i<cnt; ++i)
      allowed[i] = new PackagePattern((String)vAllowed.elementAt(i));

    // form array of banned:
    cnt = vBanned.size();
    banned = new PackagePattern[cnt];
    for (i=0; i<cnt; ++i) {
      banned[i] = new PackagePattern((String)vBanned.elementAt(i));
      // Allowed patterns must be built first, because widenings are chosen from them.
      banned[i].createWideningList(allowed);
    }
  }
}
