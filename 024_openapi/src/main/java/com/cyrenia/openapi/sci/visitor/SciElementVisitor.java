package com.cyrenia.openapi.sci.visitor;

import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciInitializer;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciThrowSpecifier;
import com.cyrenia.openapi.sci.SciVariable;

/**
 * Interface SciElementVisitor declares visiting methods
 * for all subclasses of class SciElement.
 * <P>
 * Used in implementation of general visitor pattern, reflecting
 * class/subclass hierarchy of SCI elements.
 */
public interface SciElementVisitor
{
  /**
   * Visiting method for SciAttribute element.
   * @param e attribute
   * @return visitor-specific result
   */
  public Object visitAttribute(SciAttribute e);
  /**
   * Visiting method for SciClass element.
   * @param e class
   * @return visitor-specific result
   */
  public Object visitClass(SciClass e);
  /**
   * Visiting method for SciFunction element.
   * @param e function
   * @return visitor-specific result
   */
  public Object visitFunction(SciFunction e);
  /**
   * Visiting method for SciInheritance element.
   * @param e inheritance
   * @return visitor-specific result
   */
  public Object visitInheritance(SciInheritance e);
  /**
   * Visiting method for SciInitializer element.
   * @param e initializer
   * @return visitor-specific result
   */
  public Object visitInitializer(SciInitializer e);
  /**
   * Visiting method for SciOperation element.
   * @param e operation
   * @return visitor-specific result
   */
  public Object visitOperation(SciOperation e);
  /**
   * Visiting method for SciParameter element.
   * @param e parameter
   * @return visitor-specific result
   */
  public Object visitParameter(SciParameter e);
  /**
   * Visiting method for SciThrowSpecifier element.
   * @param e throw specifier
   * @return visitor-specific result
   */
  public Object visitThrowSpecifier(SciThrowSpecifier e);
  /**
   * Visiting method for SciVariable element.
   * @param e variable
   * @return visitor-specific result
   */
  public Object visitVariable(SciVariable e);
}
