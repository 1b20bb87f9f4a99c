/*
 * Inserts an extra JVM argument into an argument string, placed after any leading options that it
 * recognises. buildLeftArgs builds the list of recognised options once. skipLeftArg measures one
 * run of blanks plus a known option at the head of a string. insertVMArgs repeats that skip until
 * nothing more is consumed, then splices in the new argument at that point.
 */
package com.cyrenia.together.impl.debugger.process;

import java.util.StringTokenizer;

public class VMArgs  {

  /** An arrays of arguments for JVM; initially is <code>null</code> and
   *  created and filled in first call to {@link #buildLeftArgs()}.
   */
  public String[] m_leftArr = null;

  public String[] m_firstArr = { "-classic", "-native", "-green" };


  /**
   * The cache is filled on the first call. The tokenized string is empty, so the array holds
   * exactly the m_firstArr entries.
   */
  private String[] buildLeftArgs () {
    String curArgs;
    if (m_leftArr != null) return m_leftArr;
    curArgs = new String("");

    StringTokenizer tokenizer = new StringTokenizer(curArgs, " ");
    m_leftArr = new String[m_firstArr.length + tokenizer.countTokens()];

    int idx;
    for (idx = 0; idx != m_firstArr.length; idx++) {
      m_leftArr[idx] = m_firstArr[idx];
    }
    String token;
    while (tokenizer.hasMoreTokens()) {
      token = tokenizer.nextToken();
      m_leftArr[idx++] = token;
    }
    return m_leftArr;
  }


  /**
   * Example: args "-classic -Xmx64m" and newArg "-Dx=1" skip 8, then 1 for the blank, then 0, so
   * startPos is 9 and the result is "-classic -Dx=1 -Xmx64m".
   */
  public String insertVMArgs (String args, String newArg) {
    String result;
    if (newArg == null || newArg.length() == 0) return args;
    result = args == null ? "" : args;

    int startPos = 0;
    int skipedLen;
    while ((skipedLen = skipLeftArg(result.substring(startPos))) != 0) {
      startPos += skipedLen;
    }

    // This branch runs when everything was skipped, for example "-green", which gives "-green
    // -Dx=1 ".
    if (startPos >= result.length()) {
      result = new StringBuffer().append(result).append(" ").append(newArg).append(" ").append(result.substring(startPos)).toString();
    } else {
      result = new StringBuffer().append(result.substring(0, startPos)).append(newArg).append(" ").append(result.substring(startPos)).toString();
    }
    return result;
  }


  /**
   * Returns the length of the leading blanks plus a known VM argument found at the start of args.
   */
  private int skipLeftArg (String args) {
    // Returns 0 only when there is neither a leading blank nor a matching option, which ends the
    // loop in insertVMArgs.
    int len = 0;
    for (; len < args.length() && args.charAt(len) == ' '; len ++);

    String s = args.substring(len);
    buildLeftArgs();
    for (int i = 0; i != m_leftArr.length; i++) {
      if (s.startsWith(m_leftArr[i])) {
        len += m_leftArr[i].length();
        break;
      }
    }
    return len;
  }

}
