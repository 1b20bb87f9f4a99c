/*
 * Declares a configurable panel: a Swing component, an element to edit, a title, option strings,
 * and apply and reset operations.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;

import java.awt.Component;

public interface ConfigurablePanel {
  public void apply();
  
  public void reset();
  
  public void setElement(RwiElement rwielement);
  
  public RwiElement getElement();
  
  public void setTitle(String string);
  
  public Component getComponent();
  
  public void setOptions(String[] strings);
}
