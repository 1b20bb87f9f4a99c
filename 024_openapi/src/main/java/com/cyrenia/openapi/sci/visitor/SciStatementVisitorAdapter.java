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
 * Class SciStatementVisitorAdapter is trivial implementation of SciStatementVisitor.
 * This class is an adapter for this interface.
 * All its methods go resolve to visitStatement() method which return null.
 * Subclasses of this class may override methods of interest, reusing others.
 * <p>
 * The hierarchy of visitor methods below has been transformed
 * to 'call to the parent' notation. As result, SciStatementVisitorAdapter
 * provides leaf routing for all visiting methods and all other classes
 * of visitor hierarchy can be constructed as non leaf routers for
 * visiting methods. Subclasses may override either leaf method (which
 * is promise also less work) or some non leaf in which case it will catch
 * all calls from sublcasses.
 */
public abstract class SciStatementVisitorAdapter implements SciStatementVisitor
{
  /**
   * Visiting method for SciCaseStatement statement.
   * @param s case statement
   * @return routes to visitStatement()
   */
  public Object visitCaseStatement(SciCaseStatement s)
  {
    // Every statement kind goes straight to visitStatement; there are no in-between routing steps
    // in this hierarchy.
    return visitStatement(s);
  }

  /**
   * Visiting method for SciCatchBlockStatement statement.
   * @param s catch statement
   * @return routes to visitStatement()
   */
  public Object visitCatchBlockStatement(SciCatchBlockStatement s)
  {
    // Catch blocks are routed on their own, apart from try statements, so overriding
    // visitTryStatement does not catch them.
    return visitStatement(s);
  }

  /**
   * Visiting method for SciCompoundStatement statement.
   * @param s compound statement
   * @return routes to visitStatement()
   */
  public Object visitCompoundStatement(SciCompoundStatement s)
  {
    // Only this compound statement reaches visitStatement; any nested statements are visited only
    // if an override walks them itself.
    return visitStatement(s);
  }

  /**
   * Visiting method for SciDeclarationStatement statement.
   * @param s declaration statement
   * @return routes to visitStatement()
   */
  public Object visitDeclarationStatement(SciDeclarationStatement s)
  {
    return visitStatement(s);
  }

  /**
   * Visiting method for SciExpressionStatement statement.
   * @param s expression statement
   * @return routes to visitStatement()
   */
  public Object visitExpressionStatement(SciExpressionStatement s)
  {
    return visitStatement(s);
  }

  /**
   * Visiting method for SciIfStatement statement.
   * @param s if statement
   * @return routes to visitStatement()
   */
  public Object visitIfStatement(SciIfStatement s)
  {
    return visitStatement(s);
  }

  /**
   * Visiting method for SciLoopStatement statement.
   * @param s loop statement
   * @return routes to visitStatement()
   */
  public Object visitLoopStatement(SciLoopStatement s)
  {
    return visitStatement(s);
  }

  /**
   * Visiting method for SciReturnStatement statement.
   * @param s return statement
   * @return routes to visitStatement()
   */
  public Object visitReturnStatement(SciReturnStatement s)
  {
    // Overriding only this leaf leaves every other statement kind on the default null path.
    return visitStatement(s);
  }

  /**
   * Base (most general) visiting method for SCI statement.
   * @param s SCI statement
   * @return null (simply ignores the call)
   */
  public Object visitStatement(SciStatement s)
  {
    // Root of the routing chain; the class is abstract even though it has no abstract methods, and
    // the default result is null.
    return null;
  }

  /**
   * Visiting method for SciSwitchStatement statement.
   * @param s switch statement
   * @return routes to visitStatement()
   */
  public Object visitSwitchStatement(SciSwitchStatement s)
  {
    // A switch goes here as one statement; its case statements reach visitCaseStatement only
    // through a separate accept call.
    return visitStatement(s);
  }

  /**
   * Visiting method for SciThrowStatement statement.
   * @param s throw statement
   * @return routes to visitStatement()
   */
  public Object visitThrowStatement(SciThrowStatement s)
  {
    return visitStatement(s);
  }

  /**
   * Visiting method for SciTryStatement statement.
   * @param s try statement
   * @return routes to visitStatement()
   */
  public Object visitTryStatement(SciTryStatement s)
  {
    return visitStatement(s);
  }
};
