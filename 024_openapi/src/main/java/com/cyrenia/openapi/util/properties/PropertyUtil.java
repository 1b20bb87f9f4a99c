package com.cyrenia.openapi.util.properties;

/**
 * Utility functions for dealing with Property objects.
 */
public class PropertyUtil {

  /**
   * Recognized boolean words, paired true/false; the first pair is the default spelling.
   */
  private static final String[][] BOOLEAN_PAIRS =
      {
      { "true","false" }
      ,{ "yes","no" }
      ,{ "on","off" }
  };


  private static final char NAME_SEPARATOR_CHAR = '.';
  private static final String NAME_SEPARATOR = String.valueOf(NAME_SEPARATOR_CHAR);

  /**
   * Escapes ascii tabs,newlines,carriage returns,double & single quotes and backslashes.
   */
  public static String ascii2esc(String val) {
    // First pass counts the characters that need escaping, so unchanged input is returned as is.
    int numSpecASCII = 0;
    // A null value counts as empty, so null is returned unchanged.
    int len = val == null ? 0 : val.length();

    for (int i = 0; i < len; ++i) {
      char ch = val.charAt(i);

      switch(ch) {
        case '\t':
        case '\n':
        case '\r':
        case '"':
        case '\'':
        case '\\':
          ++numSpecASCII;
          break;
      }
    }

    if (numSpecASCII == 0) {
      return val;
    }

    // Each special character grows by one char, e.g. "a\tb" (3 chars) becomes 4 chars.
    StringBuffer buf = new StringBuffer(len+numSpecASCII);

    for (int i = 0; i < len; ++i) {
      char ch = val.charAt(i);

      switch(ch) {
        case '\t':
          buf.append('\\');
          buf.append('t');
          break;
        case '\n':
          buf.append('\\');
          buf.append('n');
          break;
        case '\r':
          buf.append('\\');
          buf.append('r');
          break;
        case '"':
          buf.append('\\');
          buf.append('"');
          break;
        case '\'':
          buf.append('\\');
          buf.append('\'');
          break;
        case '\\':
          buf.append('\\');
          buf.append('\\');
          break;
        default:
          buf.append(ch);
          break;
      }
    }

    return buf.toString();
  }


  /**
   * Returns the dot-separated words from index start to the end, e.g. ("a.b.c",1) gives "b.c".
   */
  public static String dotSubstring(String s,int start) {
    return dotSubstring(s,start,Integer.MAX_VALUE);
  }

  /**
   * Returns words start up to end (exclusive), e.g. ("a.b.c",1,2) gives "b"; null if the string
   * has fewer than start+1 words.
   */
  public static String dotSubstring(String s,int start,int end) {
    int ind1=-1;

    // Moves ind1 to the dot just before word start; -1 means the string start.
    for (int i=0; i < start; ++i) {
      ind1 = s.indexOf(NAME_SEPARATOR,ind1+1);
      if (ind1 < 0) {
        return null;
      }
    }

    int ind2=ind1;

    for (int i=start; i < end; ++i) {
      ind2 = s.indexOf(NAME_SEPARATOR,ind2+1);
      if (ind2 < 0) {
        // Fewer dots than end-start: the rest of the string from word start is returned.
        return s.substring(ind1+1);
      }
    }

    // Only when end <= start, so the range holds no words.
    if (ind2 == ind1) {
      return "";
    }
    else {
      return s.substring(ind1+1,ind2);
    }
  }

  /**
   * Reverses ascii2esc; a backslash before an unknown character, or at the end, is kept.
   */
  public static String esc2ascii(String val) {
    boolean isEsc = false;
    int len = val == null ? 0 : val.length();

    // First pass only checks whether any known escape occurs, so unchanged input is returned as
    // is.
    for (int i = 0; i < len && !isEsc; ++i) {
      if ((val.charAt(i) == '\\') && (i+1 < len)) {
        char ch = val.charAt(i+1);

        switch(ch) {
          case 't':
          case 'n':
          case 'r':
          case '"':
          case '\'':
          case '\\':
            isEsc = true;
            break;
        }
      }
    }

    if (!isEsc) {
      return val;
    }

    // Decoding never lengthens the string, so len is an upper bound on the result size.
    StringBuffer buf = new StringBuffer(len);

    for (int i = 0; i < len; ++i) {
      if ((val.charAt(i) == '\\') && (i+1 < len)) {
        char ch = val.charAt(i+1);

        switch(ch) {
          case 't':
            buf.append('\t');
            ++i;
            break;
          case 'n':
            buf.append('\n');
            ++i;
            break;
          case 'r':
            buf.append('\r');
            ++i;
            break;
          case '"':
            buf.append('"');
            ++i;
            break;
          case '\'':
            buf.append('\'');
            ++i;
            break;
          case '\\':
            buf.append('\\');
            ++i;
            break;
          default:
            // not a known escape: keep the backslash, the next character follows as is
            buf.append('\\');
            break;
        }
      }
      else {
        buf.append(val.charAt(i));
      }
    }

    return buf.toString();
  }
  /**
   * @return the string representation of a boolean value.  If
   * <code>value</code> is null then return <code>defaultValue</code>.  Otherwise,
   * return a string that is "like" <code>currentValue</code>, which has the given boolean
   * value.  If no string is like <code>currentValue</code>, return "true" or "false".
   */
  public static String fromLangBoolean(Boolean value,String currentValue,String defaultValue) {
    if (value == null) {
      return defaultValue;
    }
    else {
      if (currentValue != null) {
        for (int i=0; i < BOOLEAN_PAIRS.length; ++i) {
          if (currentValue.equalsIgnoreCase(BOOLEAN_PAIRS[i][0]) ||
              currentValue.equalsIgnoreCase(BOOLEAN_PAIRS[i][1])) {
            return value.booleanValue() ? BOOLEAN_PAIRS[i][0] : BOOLEAN_PAIRS[i][1];
          }
        }
      }
      // currentValue is null or not a boolean word: fall back to "true"/"false".
      return value.booleanValue() ? BOOLEAN_PAIRS[0][0] : BOOLEAN_PAIRS[0][1];
    }
  }


  /**
  * @return defaultValue if the string is not a boolean value.
  *         Otherwise return the value parsed.
  */
  public static boolean getBoolean(String value,boolean defaultValue) {

    Boolean obj = getLangBoolean(value,null);

    return obj == null ? defaultValue : obj.booleanValue();
  }

  /**
  * @return defaultValue if there was an error parsing the string.
  *         Otherwise return the value parsed.
  */
  public static int getInt(String value,int defaultValue) {

    if (value == null) {
      return defaultValue;
    }

    try {
      // Integer.parseInt accepts no surrounding whitespace, so " 5" yields the default.
      return Integer.parseInt(value);
    } catch(NumberFormatException e) {
      return defaultValue;
    }

  }

  /**
   * @return defaultValue if the argument is not a boolean value.  Otherwise
   * return the boolean value represent by <code>value</code>.
   */
  public static Boolean getLangBoolean(String value,Boolean defaultValue) {

    if (value == null) {
      return defaultValue;
    }

    // Surrounding whitespace is ignored, unlike getInt.
    value = value.trim();
    for (int i=0; i < BOOLEAN_PAIRS.length; ++i) {
      if (value.equalsIgnoreCase(BOOLEAN_PAIRS[i][0])) {
        return Boolean.TRUE;
      }
      if (value.equalsIgnoreCase(BOOLEAN_PAIRS[i][1])) {
        return Boolean.FALSE;
      }
    }

    return defaultValue;
  }

  /**
  * @return the number of dot-separated words in the argument.
  */
  public static int wordCount(String str) {
    int count = 0;

    for (int i=0; i < str.length(); ++i) {
      if (str.charAt(i) == NAME_SEPARATOR_CHAR) {
        ++count;
      }
    }

    return count+1;
  }
  /**
   * Returns the index of the first character of word n, e.g. ("a.bc.d",2) gives 5; -1 if there is
   * no such word.
   */
  public static int wordStartIndex(String s,int n) {
    int ind1=-1;

    for (int i=0; i < n; ++i) {
      ind1 = s.indexOf(NAME_SEPARATOR,ind1+1);
      if (ind1 < 0) {
        return -1;
      }
    }

    return ind1+1;
  }
}
