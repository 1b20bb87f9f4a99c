package com.cyrenia.openapi.sci.visitor;

import com.cyrenia.openapi.sci.SciPackage;

/**
 * Interface SciPackageVisitor declares the visiting method
 * for packages in project.
 * <P>
 * Used in implementation of general visitor pattern, reflecting
 * project/packages hierarchy.
 */
public interface SciPackageVisitor
{
  /**
   * Visiting method for package in project.
   * @param pkg package
   * @return visitor-specific result
   */
  public Object visitFile(SciPackage pkg);
}
