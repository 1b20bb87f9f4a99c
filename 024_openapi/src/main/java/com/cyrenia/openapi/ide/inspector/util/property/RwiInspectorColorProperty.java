/*
 * Edits a Color property kept as text on one or more RwiPropertyMaps. Values travel as "r,g,b"
 * strings: fromColor writes them and toColor parses them. loadValue merges the parsed colours of
 * all maps into one value, and storeValue writes the current colour, or null, to each map that is
 * not deleted. canSetValue encodes the candidate the same way and asks every map before accepting
 * it.
 */
package com.cyrenia.openapi.ide.inspector.util.property;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.Comparing;

import java.awt.Color;
import java.util.StringTokenizer;

public class RwiInspectorColorProperty extends RwiInspectorProperty {
  static Class colorClass;

  public RwiInspectorColorProperty(RwiPropertyMap rwiPropertyMap, String propertyName) {
    super(new RwiPropertyMap[] { rwiPropertyMap }, propertyName,
      (colorClass != null ? colorClass : (colorClass = classForName("java.awt.Color"))));
  }

  public RwiInspectorColorProperty(RwiPropertyMap[] rwiPropertyMaps, String propertyName) {
    super(rwiPropertyMaps, propertyName, (colorClass != null ? colorClass : (colorClass = classForName("java.awt.Color"))));
  }

  public boolean canSetValue(Object obj) {
    // Null passes this check and is offered to the maps as a null string.
    if (obj != null && !(obj instanceof Color)) {
      return false;
    }

    String s = ((obj != null) ? fromColor((Color)obj) : null);

    for (int i = 0; i < myRwiPropertyMaps.length; i++) {
      if (isDeleted(myRwiPropertyMaps[i])) {
        return false;
      }

      if (!myRwiPropertyMaps[i].canSetProperty(myPropertyName, s)) {
        return false;
      }
    }

    return true;
  }

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Alpha is dropped; Color(255, 128, 0) becomes "255,128,0".
   */
  private static String fromColor(Color c) {
    StringBuffer result = new StringBuffer();

    result.append(c.getRed());
    result.append(",");
    result.append(c.getGreen());
    result.append(",");
    result.append(c.getBlue());

    return result.toString();
  }

  protected void loadValue() {
    myReadableFlag = true;
    myWritableFlag = true;

    Object value = UNDEFINED_VALUE;

    for (int i = 0; i < myRwiPropertyMaps.length; i++) {
      if (isDeleted(myRwiPropertyMaps[i])) {
        value = UNDEFINED_VALUE;
        myReadableFlag = false;
        myWritableFlag = false;

        break;
      }

      if (!myRwiPropertyMaps[i].isPropertyReadable(myPropertyName)) {
        myReadableFlag = false;
      }

      if (!myRwiPropertyMaps[i].isPropertyWritable(myPropertyName)) {
        myWritableFlag = false;
      }

      String s = myRwiPropertyMaps[i].getProperty(myPropertyName);
      Color val;

      if (s == null) {
        // An unset property falls back to white for backgroundColor and to black for
        // foregroundColor; any other name stays null.
        if ("backgroundColor".equals(myPropertyName)) {
          val = Color.white;
        }
        else if ("foregroundColor".equals(myPropertyName)) {
          val = Color.black;
        }
        else {
          val = null;
        }
      }
      else {
        val = toColor(s);
      }

      if (i == 0) {
        value = val;
      }
      else {
        // One mismatch makes the merged value UNDEFINED_VALUE; for example, two maps with
        // backgroundColor unset both give white and so agree.
        if (!Comparing.equal(val, value)) {
          value = UNDEFINED_VALUE;

          break;
        }
      }
    }

    Object oldValue = myValue;
    myValue = value;
    firePropertyChange("value", oldValue, myValue);
  }

  protected void storeValue() {
    // Null is stored as a null string; other values that are not a Color are not written.
    if (myValue != null && !(myValue instanceof Color)) {
      return;
    }

    String s = (myValue != null) ? fromColor((Color)myValue) : null;

    for (int i = 0; i < myRwiPropertyMaps.length; i++) {
      if (!isDeleted(myRwiPropertyMaps[i])) {
        myRwiPropertyMaps[i].setProperty(myPropertyName, s);
      }
    }
  }

  private static Color toColor(String s) {
    // Only the whole string is trimmed, not each token, so "10, 20,30" fails on " 20" and yields
    // null, while " 10,20,30 " yields Color(10, 20, 30).
    StringTokenizer st = new StringTokenizer(s.trim(), ",");

    try {
      int red;

      if (st.hasMoreTokens()) {
        red = Integer.parseInt(st.nextToken());
      }
      else {
        return null;
      }

      int green;

      if (st.hasMoreTokens()) {
        green = Integer.parseInt(st.nextToken());
      }
      else {
        return null;
      }

      int blue;

      if (st.hasMoreTokens()) {
        blue = Integer.parseInt(st.nextToken());
      }
      else {
        return null;
      }

      // A fourth token, as in "1,2,3,4", rejects the string, so exactly three integers are
      // required.
      if (st.hasMoreTokens()) {
        return null;
      }

      // Components outside 0 to 255, as in "300,0,0", reach this constructor, which throws
      // IllegalArgumentException for them.
      return new Color(red, green, blue);
    } catch (NumberFormatException nfe) {
      return null;
    }
  }
}
