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
 * Class SciExpressionVisitorAdapter is trivial implementation of SciExpressionVisitor.
 * This class is an adapter for this interface.
 * All its methods go resolve to visitExpression() method which return null.
 * Subclasses of this class may override methods of interest, reusing others.
 * <p>
 * The hierarchy of visitor methods below has been transformed
 * to 'call to the parent' notation. As result, SciExpressionVisitorAdapter
 * provides leaf routing for all visiting methods and all other classes
 * of visitor hierarchy can be constructed as non leaf routers for
 * visiting methods. Subclasses may override either leaf method (which
 * is promise also less work) or some non leaf in which case it will catch
 * all calls from sublcasses.
 */
public abstract class SciExpressionVisitorAdapter implements SciExpressionVisitor
{
  /**
   * Visiting method for SciAssignmentExpression expression.
   * @param e expression
   * @return routes to visitExpression()
   */
  public Object visitAssignmentExpression(SciAssignmentExpression e)
  {
    // Like every leaf here, this ends in visitExpression unless a subclass overrides it; the class
    // is abstract even though every method has a body.
    return visitExpression(e);
  }

  /**
   * Visiting method for SciConstantExpression expression.
   * @param e constant expression
   * @return routes to visitExpression()
   */
  public Object visitConstantExpression(SciConstantExpression e)
  {
    return visitExpression(e);
  }

  /**
   * Base (most general) visiting method for SCI expression.
   * @param e SCI expression
   * @return null (simply ignores the call)
   */
  public Object visitExpression(SciExpression e)
  {
    // Root of the routing chain; because this returns null, an unhandled expression gives null,
    // never STOP.
    return null;
  }

  /**
   * Visiting method for SciFunctionCallExpression expression.
   * @param e function call expression
   * @return routes to visitExpression()
   */
  public Object visitFunctionCallExpression(SciFunctionCallExpression e)
  {
    return visitExpression(e);
  }

  /**
   * Visiting method for SciMemberAccessExpression expression.
   * @param e member access expression
   * @return routes to visitExpression()
   */
  public Object visitMemberAccessExpression(SciMemberAccessExpression e)
  {
    return visitExpression(e);
  }

  /**
   * Visiting method for SciNewExpression expression.
   * @param e new expression
   * @return routes to visitExpression()
   */
  public Object visitNewExpression(SciNewExpression e)
  {
    return visitExpression(e);
  }

  /**
   * Visiting method for SciReferenceExpression expression.
   * @param e reference expression
   * @return routes to visitExpression()
   */
  public Object visitReferenceExpression(SciReferenceExpression e)
  {
    return visitExpression(e);
  }

  /**
   * Visiting method for SciTypeCastExpression expression.
   * @param e type cast expression
   * @return routes to visitExpression()
   */
  public Object visitTypeCastExpression(SciTypeCastExpression e)
  {
    // A type cast goes directly to visitExpression, not through the reference step.
    return visitExpression(e);
  }

  /**
   * Visiting method for SciTypeExpression expression.
   * @param e type expression
   * @return routes to visitReferenceExpression()
   */
  public Object visitTypeExpression(SciTypeExpression e)
  {
    // A type expression is routed through visitReferenceExpression, so an override there also sees
    // type expressions before visitExpression.
    return visitReferenceExpression(e);
  }
};
