/*
 * Models dotted hierarchical numbers such as "1.2.3". Each part is a position under the part
 * before it, and the empty string stands for the root. Depth is the number of parts, and most
 * navigation (parent, siblings, first child) is done by editing the string into a new instance.
 * setRootNumber, setLastNumber and attachTo change value in place instead. Ordering compares the
 * parts numerically through isLessThan.
 */
package unnamed;

public class InteractionNumber {


  public String value;


  public InteractionNumber(String value) {
    this.value = value;
  }

  /**
   * Equal strings give 0; otherwise the sign comes from isLessThan alone.
   */
  public int compareTo(InteractionNumber another) {
    String a = getValue();
    String b = another.getValue();
    if (a.equals(b))
      return 0;
    if (isLessThan(a, b))
      return -1;
    else
      return 1;
  }


  // Compares two dotted numbers component by component.
  public boolean isLessThan(String a, String b) {
    // Walks both strings by the same character index, adding up the current part of a in k and of
    // b in j. When one part ends earlier, that part has fewer digits and so is smaller.
    char[] aa, bb;
    aa = a.toCharArray();
    bb = b.toCharArray();

    int k;
    int i = k = 0;
    int j = 0;

    int ma;
    // Example "1.9" against "1.10": both reach the dot with k=j=1 and reset; then '9' and '1' give
    // k=9, j=1; at index 3 a is exhausted while b still has '0', so a is less.
    for (ma = Math.max(aa.length, bb.length); i < ma && (i < aa.length || i < bb.length); i++) {
      if (i >= aa.length) {
        if (bb[i] != '.')
          return true;
        // When a ends just as b reaches a dot with equal parts, a is a prefix of b, as with "1.2"
        // and "1.2.1", so it comes first.
        if (k == j)
          return true;
        else
          break;
      }
      if (i >= bb.length) {
        if (aa[i] != '.')
          return false;
        if (k == j)
          return false;
        else
          break;
      }
      // At a shared dot the part just finished decides; if the parts are equal, both counters
      // restart for the next part.
      if ((aa[i] == '.') && (bb[i] == '.')) {
        if (k < j)
          return true;
        else
          if (k > j) {
            return false;
          }
          else
            j = k = 0;
        continue;
      }
      // The dot in a means a's part ended with fewer digits than b's.
      if (aa[i] == '.')
        return true;
      if (bb[i] == '.')
        return false;
      // Subtracting 48, the code of '0', turns the digit character into its value.
      k = k * 10 + (aa[i] - 48);
      j = j * 10 + (bb[i] - 48);
    }

    // Both strings ended together, so the last part decides.
    if (k < j)
      return true;

    return false;
  } //method


  public boolean isEqualTo(InteractionNumber another) {
    if (another == null)
      return false;
    return (getValue().equals(another.getValue()));
  }


  /**
   * Root returns 1; otherwise the number after the last dot, e.g. "1.2.7" gives 7.
   */
  public int getLastNumber() {
    int i;
    if (getDepth() == 0)
      return 1;
    else {
      i = value.lastIndexOf('.');
      return Integer.parseInt(value.substring(i + 1));
    }
  }


  /**
   * Depth 1 returns the only part; deeper values return the part before the first dot, e.g.
   * "3.4.5" gives 3.
   */
  public int getRootNumber() {
    int j;
    int i = getDepth();
    if (i == 0)
      throw new RuntimeException("Can't define interaction number of root message.");
    if (i == 1)
      return getLastNumber();
    else {
      j = value.indexOf('.');
      return Integer.parseInt(value.substring(0, j));
    }
  }


  /**
   * "1.2" becomes "1.3"; a top-level "4" has the empty parent and becomes "5".
   */
  public InteractionNumber nextSibling() {
    if (getDepth() == 0)
      return null;
    int i = getLastNumber() + 1;
    String s = getParent().getValue();
    if (s.length() == 0)
      s = String.valueOf(i);
    else
      s = s + "." + i;
    return new InteractionNumber(s);
  }


  /**
   * A value without a dot has the root "" as its parent.
   */
  public InteractionNumber getParent() {
    int i;
    if (getDepth() == 0)
      return null;
    String s;
    if ((i = value.lastIndexOf('.')) > 0)
      s = value.substring(0, i);
    else
      s = "";
    return new InteractionNumber(s);
  }


  /**
   * Returns null only when the last number is 0, so "2.1" gives "2.0".
   */
  public InteractionNumber previousSibling() {
    int i;
    if (getDepth() == 0)
      return null;
    i = getLastNumber();
    if (i > 0)
      i--;
    else
      return null;
    String s = getParent().getValue();
    if (s.length() == 0)
      s = String.valueOf(i);
    else
      s = s + "." + i;
    return new InteractionNumber(s);
  }


  /**
   * Counts dots plus one: "" is 0 and "1.2.3" is 3.
   */
  public int getDepth() {
    int j;
    if (value.length() == 0)
      return 0;
    else {
      char ac[] = value.toCharArray();
      j = 1;
      for (int i = 0; i < ac.length; i++)
        if (ac[i] == '.')
          j++;
    }
    return j;
  }


  /**
   * The root gets "1"; any other value gets ".1" appended, e.g. "1.2" becomes "1.2.1".
   */
  public InteractionNumber firstChild() {
    String s = "1";
    int i = getDepth();
    if (i > 0)
      s = "." + s;
    s = value + s;
    return new InteractionNumber(s);
  }


  public String getValue() {
    return value;
  }


  /**
   * A plain textual prefix test, so every value is its own ancestor and the root "" is an ancestor
   * of all.
   */
  public boolean isAncestorOf(InteractionNumber maybeDescendant) {
    return (maybeDescendant.getValue()).startsWith(getValue());
  }


  /**
   * Accepts digits with single dots between them; rejects null, empty, a leading dot, two dots in
   * a row and any other character.
   */
  public static boolean isValid(String value) {
    if (value != null && value.length() != 0) {
      boolean afterDigit = false;
      for (int i = 0, j = value.length(); i < j; i++) {
        char c = value.charAt(i);
        if (c == '.' && afterDigit)
          afterDigit = false;
        else
          if (!Character.isDigit(c))
            return false;
          else
            afterDigit = true;
      }

    } else {
      return false;
    }
    return true;
  }


  /**
   * Replaces only the first part: "3.4.5" with 7 becomes "7.4.5".
   */
  public void setRootNumber(int root_number) {
    int i = getDepth();
    if (i == 0)
      throw new RuntimeException("Can't replace interaction number of root message.");
    if (i == 1)
      value = String.valueOf(root_number);
    else {
      int j = value.indexOf('.');
      String s = value.substring(j);
      value = root_number + s;
    }
  }


  /**
   * Keeps this number's last part and moves it under parent: "2.5" attached to "1.3" becomes
   * "1.3.5", and attached to the root it becomes "5".
   */
  public InteractionNumber attachTo(InteractionNumber parent) {
    String lastPart = String.valueOf(getLastNumber());
    String parentValue = parent.getValue();
    if (parentValue.length() > 0)
      lastPart = "." + lastPart;
    value = parentValue + lastPart;
    return this;
  }


  /**
   * The root is left unchanged; "1.2" with 9 becomes "1.9".
   */
  public void setLastNumber(int combined_number) {
    int i = getDepth();
    if (i == 0)
      return;
    if (i == 1) {
      value = String.valueOf(combined_number);
    } else {
      int j = value.lastIndexOf('.');
      String s = value.substring(0, j);
      value = s + "." + combined_number;
    }
  }


  public String toString() {
    return getValue();
  }


} //class
