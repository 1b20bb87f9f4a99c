/*
 * Enumerates an IndexedSet from first to last item and stops at the tail sentinel; nextElement
 * doesn't check for the sentinel, so call hasMoreElements first.
 */
package com.cyrenia.together.impl.gdi.agk;

import java.util.Enumeration;

public class IndexedSetEnum
implements Enumeration
{
  public Item myIndex;
  public IndexedSet mySet;

  public IndexedSetEnum (IndexedSet gi)
  {
    myIndex = gi.firstElement ();
    mySet = gi;
  }

  public boolean hasMoreElements ()
  {
    if (myIndex == null)
        return false;
    if (mySet.isLast (myIndex))
        return false;
    return true;
  }

  public Object nextElement ()
  {
    if (myIndex == null) return null;
    Object result = myIndex;
    myIndex = myIndex.getNext ();
    return result;
  }
}
