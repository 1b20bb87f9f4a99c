/*
 * Keeps a masked value and two string lists with the newest entry at index 0 and no repeats.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class PreprocessorStateImpl implements PreprocessorState {
  public long value;

  public long mask;

  public Vector values = new Vector();

  public Vector names = new Vector();

  public PreprocessorStateImpl(long mask) {
    this.mask = mask;
  }

  public long getValue() {
    return value;
  }

  public String getCurrentName() {
    // Returns the most recently pushed name, or "" when none has been pushed.
    return names.size() > 0 ? (String) names.elementAt(0) : "";
  }

  public String getCurrentValue() {
    return values.size() > 0 ? (String) values.elementAt(0) : "";
  }

  public long getMask() {
    return mask;
  }

  public Enumeration getNames() {
    return names.elements();
  }

  public Enumeration getValues() {
    return values.elements();
  }

  public void setMask(long mask) {
    // Only value changes, while mask keeps its constructor value. Example: mask 12 and setMask(10)
    // give value 8.
    value = this.mask & mask;
  }

  /** duplicates are not allowed */
  public void pushName(String name) {
    // Pushing an existing name moves it to the front, so getCurrentName returns the newest name.
    if (names.contains(name)) {
      names.removeElement(name);
    }
    names.insertElementAt(name, 0);
  }

  /** duplicates are not allowed */
  public void pushValue(String value) {
    // Empty values are ignored, unlike names; a null value throws NullPointerException here.
    if (value.length() == 0) {
      return;
    }
    if (values.contains(value)) {
      values.removeElement(value);
    }
    values.insertElementAt(value, 0);
  }
}
