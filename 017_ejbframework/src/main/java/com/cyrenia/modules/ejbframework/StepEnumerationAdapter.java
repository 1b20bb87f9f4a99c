/*
 * Wraps a Vector of tool steps so doSteps walks them in insertion order; nextElement delegates to
 * nextStep, so both advance the same cursor.
 */
package com.cyrenia.modules.ejbframework;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Adapter from original vector's enumeration to customized
 */
class StepEnumerationAdapter
  implements StepEnumeration
{
  public StepEnumerationAdapter(Vector vectorOfTools) {
    myTools = vectorOfTools.elements();
  }

  public boolean hasMoreElements() {
    return myTools.hasMoreElements();
  }

  public Object nextElement() {
    return nextStep();
  }

  public ToolStep nextStep() {
    return (ToolStep)myTools.nextElement();
  }

  private Enumeration myTools;
}
