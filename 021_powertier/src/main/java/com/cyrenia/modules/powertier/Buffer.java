package com.cyrenia.modules.powertier;

import java.util.Stack;

/**
 * Writes the lines of the generated .per text into a StringBuffer with the current indent.
 * pushIndent saves the indent so that popIndent can restore it after a nested block.
 */
class Buffer
{
  private static final String EOL = System.getProperty("line.separator");

  private static String ourIndent = "";

  private static Stack ourIndents = new Stack();

  public static String getIndent ()
  {
    return ourIndent;
  }

  public static void setIndent (String indent)
  {
    ourIndent = indent;
  }

  public static void pushIndent ()
  {
    ourIndents.push(ourIndent);
  }

  public static void popIndent ()
  {
    if (!ourIndents.empty()) {
      ourIndent = (String)ourIndents.pop();
    }
  }

  /** Appends an indented line. */
  public static void appendiln (StringBuffer out, String line)
  {
    out.append(ourIndent).append(line).append(EOL);
  }

  /** Appends an empty line. */
  public static void appendln (StringBuffer out)
  {
    out.append(EOL);
  }
}
