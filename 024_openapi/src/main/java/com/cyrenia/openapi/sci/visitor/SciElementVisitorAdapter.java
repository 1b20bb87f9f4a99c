package com.cyrenia.openapi.sci.visitor;

import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciInitializer;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciThrowSpecifier;
import com.cyrenia.openapi.sci.SciVariable;

/**
 * Class SciElementVisitorAdapter is trivial implementation of SciElementVisitor.
 * This class is an adapter for this interface.
 * All its methods go resolve to visitElement() method which return null.
 * Subclasses of this class may override methods of interest, reusing others.
 * <p>
 * The hierarchy of visitor methods below has been transformed
 * to 'call to the parent' notation. As result, SciElementVisitorAdapter
 * provides leaf routing for all visiting methods and all other classes
 * of visitor hierarchy can be constructed as non leaf routers for
 * visiting methods. Subclasses may override either leaf method (which
 * is promise also less work) or some non leaf in which case it will catch
 * all calls from sublcasses.
 */
public class SciElementVisitorAdapter implements SciElementVisitor
{
  /**
   * Visiting method for SciAttribute element.
   * @param e attribute
   * @return routes to visitVariable()
   */
  public Object visitAttribute(SciAttribute e)
  {
    // An attribute is handled as a variable, so overriding visitVariable also covers attributes
    // and parameters.
    return visitVariable(e);
  }

  /**
   * Visiting method for SciClass element.
   * @param e class
   * @return routes to visitElement()
   */
  public Object visitClass(SciClass e)
  {
    // Classes go straight to the most general method, visitElement.
    return visitElement(e);
  }

  /**
   * Base (most general) visiting method for SCI element.
   * @param e SCI element
   * @return null (simply ignores the call)
   */
  public Object visitElement(SciElement e)
  {
    // Root of the routing chain; overriding it catches every element kind that a subclass does not
    // handle lower down.
    return null;
  }

  /**
   * Visiting method for SciFunction element.
   * @param e function
   * @return routes to visitElement()
   */
  public Object visitFunction(SciFunction e)
  {
    return visitElement(e);
  }

  /**
   * Visiting method for SciInheritance element.
   * @param e inheritance
   * @return routes to visitElement()
   */
  public Object visitInheritance(SciInheritance e)
  {
    return visitElement(e);
  }

  /**
   * Visiting method for SciInitializer element.
   * @param e initializer
   * @return routes to visitElement()
   */
  public Object visitInitializer(SciInitializer e)
  {
    return visitElement(e);
  }

  /**
   * Visiting method for SciOperation element.
   * @param e operation
   * @return routes to visitFunction()
   */
  public Object visitOperation(SciOperation e)
  {
    // An operation is routed through visitFunction, so one override there covers both kinds.
    return visitFunction(e);
  }

  /**
   * Visiting method for SciParameter element.
   * @param e parameter
   * @return routes to visitVariable()
   */
  public Object visitParameter(SciParameter e)
  {
    // Parameters share the variable path with attributes.
    return visitVariable(e);
  }

  /**
   * Visiting method for SciThrowSpecifier element.
   * @param e throw specifier
   * @return routes to visitElement()
   */
  public Object visitThrowSpecifier(SciThrowSpecifier e)
  {
    return visitElement(e);
  }

  /**
   * Visiting method for SciVariable element.
   * @param e variable
   * @return routes to visitElement()
   */
  public Object visitVariable(SciVariable e)
  {
    // The variable step comes between attributes or parameters and visitElement; overriding it
    // catches all three kinds.
    return visitElement(e);
  }
};
