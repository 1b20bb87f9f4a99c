package com.cyrenia.openapi.sci.visitor;

import com.cyrenia.openapi.sci.SciReference;

/**
 * Interface SciReferenceVisitor declares the visiting method
 * for a reference to a member of a project.
 * <P>
 * Used in implementation of general visitor pattern, reflecting
 * project/member reference hierarchy.
 */
public interface SciReferenceVisitor
{
  /**
   * Visiting method for reference to a member.
   * @param r reference
   * @return visitor-specific result
   */
  public Object visitReference(SciReference r);
}
