/*
 * Contract for records that Powertier prints into the generated project file.
 */
package com.cyrenia.modules.powertier;

public interface Record
{
  public String getName ();

  public boolean isConsiderable ();

  public void printMe (StringBuffer out);
}
