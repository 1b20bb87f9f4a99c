/*
 * Enumerates an IndexedSet from last to first item and stops at the head sentinel; nextElement
 * doesn't check for the sentinel, so call hasMoreElements first.
 */
package com.cyrenia.together.impl.gdi.agk;

import java.util.Enumeration;

public class IndexedSetEnumInversed
implements Enumeration
{
  public Item myIndex;
  public IndexedSet mySet;

  public IndexedSetEnumInversed (IndexedSet gi)
  {
    myIndex = gi.lastElement ();
    mySet = gi;
  }

  public boolean hasMoreElements ()
  {
    if (myIndex == null)
        return false;
    if (mySet.isFirst (myIndex))
        return false;
    return true;
  }

  public Object nextElement ()
  {
    if (myIndex == null) return null;
    Object result = myIndex;
    myIndex = myIndex.getPrev ();
    return result;
  }
}
