/*
 * Access to a preprocessor state: a masked numeric value plus lists of names and values with a
 * current entry.
 */
package unnamed;

import java.util.Enumeration;

public interface PreprocessorState {
  public long getValue();

  public String getCurrentName();

  public String getCurrentValue();

  public long getMask();

  public Enumeration getNames();

  public Enumeration getValues();

  public void setMask(long mask);

  public void pushName(String name);

  public void pushValue(String value);
}
