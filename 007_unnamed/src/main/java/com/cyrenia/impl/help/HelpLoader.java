/*
 * Runs a help viewer as a standalone program. The first argument names a jar that is passed to
 * HelpViewer, and an optional second argument gives the start topic. A JFrame hosts the display,
 * and closing that frame exits the JVM. With no arguments the program returns at once.
 */
package com.cyrenia.impl.help;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import unnamed.HelpDisplay;
import unnamed.HelpViewer;

public class HelpLoader {

  public static void main(String[] args) {
    if (args.length == 0) {
      return;
    } else {
      String jar = args[0];
      HelpDisplay hd = new HelpViewer(jar, true);
      String startTopicId = null;
      if (args.length > 1 && args[1] != null) {
        startTopicId = args[1];
      }
      //minimal app to host help display frame
      JFrame frame = new JFrame("Together Help");
      frame.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          System.exit(0);
        } 
      });
      hd.showHelp(startTopicId, frame);
    }
  }

  /**
   * Replaces each occurrence of pattern from left to right, copying the text between matches; for
   * example, replace("a-b-c", "-", "+") gives "a+b+c".
   */
  private static String replace(String str, String pattern, String replace) {
    int s = 0;
    int e = str.indexOf(pattern, s);
    StringBuffer result = new StringBuffer();

    while (e != -1) {
      if (s < e) {
        result.append(str.substring(s, e));
      }
      result.append(replace);
      s = e + pattern.length();
      e = (s < str.length()) ? str.indexOf(pattern, s) : -1;
    }
    if (s < str.length()) {
      result.append(str.substring(s));
    }
    return result.toString();
  }
}
