/*
 * Exposes the "event" tag of TransitionLink links as the "$event" property, passing reads and
 * writes straight through; internal transitions are not covered.
 */
package com.cyrenia.modules.customproperties;

import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class StateTransitionEventPropertyProvider extends RwiPropertyProviderAdapter
{
  private static String TAG_EVENT_NAME = "event";

  public boolean canSetProperty(RwiPropertyMap element, String propertyValue)
  {
    if (!isPropertyWritable(element))
        return false;

    return true;
  }

  public String getProperty(RwiPropertyMap element)
  {
    return element.getProperty(TAG_EVENT_NAME);
  }
  public String getPropertyName()
  {
    return "$event";
  }
  public boolean isApplicable(RwiPropertyMap element)
  {
    if ( element instanceof RwiLink
      && element.getProperty("$shapeType").equals("TransitionLink") )
    {
      return true;
    }
    return false;
  }

  public boolean isPropertyReadable(RwiPropertyMap element)
  {
    return true;
  }

  public boolean isPropertyWritable(RwiPropertyMap element)
  {
    return !element.hasProperty("$readOnly");
  }

  public void setProperty(RwiPropertyMap element, String propertyValue)
  {
    // The text "unnamed", ignoring surrounding spaces, is not stored and leaves the previous event
    // in place. Null and every other value, blanks included, is written as given.
    if ( propertyValue != null
      && propertyValue.trim().equals("unnamed") )
    {
      return;
    }
    element.setProperty(TAG_EVENT_NAME, propertyValue);
  }
}
