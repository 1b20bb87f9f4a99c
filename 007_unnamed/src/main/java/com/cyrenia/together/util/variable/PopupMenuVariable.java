package com.cyrenia.together.util.variable;

import com.cyrenia.component.update.Variable;

import java.awt.Component;
import java.awt.Point;

/**
 * The popup menu variable saves info about popup menu postion which has been
 * invoked in some component.
 */
public interface PopupMenuVariable extends Variable {
  /**
   * Returns the component on which popup menu was invoked.
   * @return   component on which popup for this menu has been invoked
   */
  public Component getComponent();

  /**
   * Clears last set invoker location. After this
   * {@linkplain #isPopupMenuInvoked} returns <code>false</code>.
   */
  public void clear();

  /**
   * Returns location of invoker when popup menu was invoked.
   * @return   last point on which popup for this menu has been invoked
   */
  public Point getPoint();

  /**
   * Returns information if popup menu has been invoked, or not.
   * @return   <code>true</code> if popup menu has been invoked since it was
   *           last {@link #clear cleared}, <code>false</code> otherwise
   */
  public boolean isPopupMenuInvoked();
}
