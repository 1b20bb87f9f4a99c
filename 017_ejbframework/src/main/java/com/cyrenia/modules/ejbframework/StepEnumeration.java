package com.cyrenia.modules.ejbframework;

import java.util.Enumeration;

/**
 * Lets callers get a ToolStep without casting nextElement().
 */
public interface StepEnumeration
  extends Enumeration
{
  //typed variant of nextElement()
  public ToolStep nextStep();
}
