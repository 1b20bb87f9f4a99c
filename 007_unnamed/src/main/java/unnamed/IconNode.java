/*
 * Extends a UI tree node with icons looked up by key, the keys including the open, closed and leaf
 * icon names, and with conversion to another type through castTo.
 */
package unnamed;

import com.cyrenia.util.exception.CastNotSupportedException;

import javax.swing.Icon;

public interface IconNode extends UINode {
   final static String OPEN_ICON = "openIcon";
   final static String CLOSED_ICON = "closedIcon";
   final static String LEAF_ICON = "leafIcon";
   final static String FOREGROUND = "view.foreground";
   final static String BACKGROUND = "view.background";

   String[] getIconKeys();
   Icon getIcon(String key);
   Object castTo(Class type) throws CastNotSupportedException;
   String toString();
}
