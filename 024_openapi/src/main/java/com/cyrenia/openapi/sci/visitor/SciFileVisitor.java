package com.cyrenia.openapi.sci.visitor;

import com.cyrenia.openapi.sci.SciFile;

/**
 * Interface SciFileVisitor declares the visiting method
 * for files in project.
 * <P>
 * Used in implementation of general visitor pattern, reflecting
 * project/files hierarchy.
 */
public interface SciFileVisitor
{
  /**
   * Visiting method for the file in the project.
   * @param file file
   * @return visitor-specific result
   */
  public Object visitFile(SciFile file);
}
