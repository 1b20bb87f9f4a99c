package com.cyrenia.openapi.sci.visitor;

import com.cyrenia.openapi.sci.SciAssignmentExpression;
import com.cyrenia.openapi.sci.SciConstantExpression;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciFunctionCallExpression;
import com.cyrenia.openapi.sci.SciMemberAccessExpression;
import com.cyrenia.openapi.sci.SciNewExpression;
import com.cyrenia.openapi.sci.SciReferenceExpression;
import com.cyrenia.openapi.sci.SciTypeCastExpression;
import com.cyrenia.openapi.sci.SciTypeExpression;

/**
 * Interface SciExpressionVisitor declares visiting methods
 * for all subclasses of class SciExpression.
 * <P>
 * Used in implementation of general visitor pattern, reflecting
 * class/subclass hierarchy of SCI expressions.
 */
public interface SciExpressionVisitor
{
  /**
   * Visiting method for SciAssignmentExpression expression.
   * @param e expression
   * @return visitor-specific result
   */
  public Object visitAssignmentExpression(SciAssignmentExpression e);
  /**
   * Visiting method for SciConstantExpression expression.
   * @param e expression
   * @return visitor-specific result
   */
  public Object visitConstantExpression(SciConstantExpression e);
  /**
   * Visiting method for SciFunctionCallExpression expression.
   * @param e expression
   * @return visitor-specific result
   */
  public Object visitFunctionCallExpression(SciFunctionCallExpression e);
  /**
   * Visiting method for SciMemberAccessExpression expression.
   * @param e expression
   * @return visitor-specific result
   */
  public Object visitMemberAccessExpression(SciMemberAccessExpression e);
  /**
   * Visiting method for SciNewExpression expression.
   * @param e expression
   * @return visitor-specific result
   */
  public Object visitNewExpression(SciNewExpression e);
  /**
   * Visiting method for SciReferenceExpression expression.
   * @param e expression
   * @return visitor-specific result
   */
  public Object visitReferenceExpression(SciReferenceExpression e);
  /**
   * Visiting method for SciTypeCastExpression expression.
   * @param e expression
   * @return visitor-specific result
   */
  public Object visitTypeCastExpression(SciTypeCastExpression e);
  /**
   * Visiting method for SciTypeExpression expression.
   * @param e expression
   * @return visitor-specific result
   */
  public Object visitTypeExpression(SciTypeExpression e);
  /**
   * Visiting method for SCI expression (base, most general type/kind).
   * @param e expression
   * @return visitor-specific result
   */
  public Object visitExpression(SciExpression e);
}
