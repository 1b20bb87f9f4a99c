package com.cyrenia.openapi.sci.visitor;

import com.cyrenia.openapi.sci.SciCaseStatement;
import com.cyrenia.openapi.sci.SciCatchBlockStatement;
import com.cyrenia.openapi.sci.SciCompoundStatement;
import com.cyrenia.openapi.sci.SciDeclarationStatement;
import com.cyrenia.openapi.sci.SciExpressionStatement;
import com.cyrenia.openapi.sci.SciIfStatement;
import com.cyrenia.openapi.sci.SciLoopStatement;
import com.cyrenia.openapi.sci.SciReturnStatement;
import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.sci.SciSwitchStatement;
import com.cyrenia.openapi.sci.SciThrowStatement;
import com.cyrenia.openapi.sci.SciTryStatement;

/**
 * Interface SciStatementVisitor declares visiting methods
 * for all subclasses of class SciStatement.
 * <P>
 * Used in implementation of general visitor pattern, reflecting
 * class/subclass hierarchy of SCI statements.
 */
public interface SciStatementVisitor
{
  /**
   * Visiting method for SciCaseStatement statement.
   * @param s statement
   * @return visitor-specific result
   */
  public Object visitCaseStatement(SciCaseStatement s);
  /**
   * Visiting method for SciCatchBlockStatement statement.
   * @param s statement
   * @return visitor-specific result
   */
  public Object visitCatchBlockStatement(SciCatchBlockStatement s);
  /**
   * Visiting method for SciCompoundStatement statement.
   * @param s statement
   * @return visitor-specific result
   */
  public Object visitCompoundStatement(SciCompoundStatement s);
  /**
   * Visiting method for SciDeclarationStatement statement.
   * @param s statement
   * @return visitor-specific result
   */
  public Object visitDeclarationStatement(SciDeclarationStatement s);
  /**
   * Visiting method for SciExpressionStatement statement.
   * @param s statement
   * @return visitor-specific result
   */
  public Object visitExpressionStatement(SciExpressionStatement s);
  /**
   * Visiting method for SciIfStatement statement.
   * @param s statement
   * @return visitor-specific result
   */
  public Object visitIfStatement(SciIfStatement s);
  /**
   * Visiting method for SciLoopStatement statement.
   * @param s statement
   * @return visitor-specific result
   */
  public Object visitLoopStatement(SciLoopStatement s);
  /**
   * Visiting method for SciReturnStatement statement.
   * @param s statement
   * @return visitor-specific result
   */
  public Object visitReturnStatement(SciReturnStatement s);
  /**
   * Visiting method for SciSwitchStatement statement.
   * @param s statement
   * @return visitor-specific result
   */
  public Object visitSwitchStatement(SciSwitchStatement s);
  /**
   * Visiting method for SciThrowStatement statement.
   * @param s statement
   * @return visitor-specific result
   */
  public Object visitThrowStatement(SciThrowStatement s);
  /**
   * Visiting method for SciTryStatement statement.
   * @param s statement
   * @return visitor-specific result
   */
  public Object visitTryStatement(SciTryStatement s);
  /**
   * Visiting method for SCI statement (base, most general type/kind).
   * @param s statement
   * @return visitor-specific result
   */
  public Object visitStatement(SciStatement s);
}
