/*
 * Receives an item with its old rectangle on reshape, and default-size requests with a grow flag.
 */
package com.cyrenia.together.impl.gdi.agk;

import java.awt.Rectangle;

public interface ItemReshapedListener
{
  void itemReshaped (Item source,
                     Rectangle oldRect);

  void setDefaultSize (Item source,
                       boolean increase);

  boolean canSetAdjust ();
}
