package com.cyrenia.modules.ejbbase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Settings of an EJB code pattern, read from a config file of "key = value" lines such as
 * "bean.exceptions = java.rmi.RemoteException, javax.ejb.EJBException". A key may hold a
 * comma separated list and may be repeated; lines starting with '#' are comments.
 */
public class PatternConfigUtil {

  private Hashtable myValues = new Hashtable();

  public PatternConfigUtil(File configFile) {
    try {
      BufferedReader reader = new BufferedReader(new FileReader(configFile));
      try {
        String line;
        while ((line = reader.readLine()) != null) {
          line = line.trim();
          int eq = line.indexOf('=');
          if (line.startsWith("#") || eq <= 0) {
            continue;
          }
          String key = line.substring(0, eq).trim();
          Vector values = (Vector) myValues.get(key);
          if (values == null) {
            values = new Vector();
            myValues.put(key, values);
          }
          StringTokenizer tokens = new StringTokenizer(line.substring(eq + 1), ",");
          while (tokens.hasMoreTokens()) {
            String value = tokens.nextToken().trim();
            if (value.length() > 0) {
              values.addElement(value);
            }
          }
        }
      } finally {
        reader.close();
      }
    } catch (IOException e) {
      System.err.println("Couldn't read " + configFile + ": " + e);
    }
  }

  /**
   * Returns the values of a key, or null when the file does not set it.
   */
  public Enumeration getProperties(String key) {
    Vector values = (Vector) myValues.get(key);
    return values == null ? null : values.elements();
  }
}
