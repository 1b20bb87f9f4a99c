/*
 * Adapts a generator context into a query evaluation context and checks query expressions before
 * they are used. The constructor passes the context's current element to the inherited query
 * context and keeps the whole context. Registered query functions can then reach the report
 * generator and the raw model object through the getters. checkQueryExpression registers the
 * function set, parses the expression against this class as the context type, and rejects a result
 * type that does not fit.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.modules.gendoc.docgenerator.Generic.querysupport.QFindElement;
import com.cyrenia.modules.gendoc.docgenerator.Generic.querysupport.QGetContainingDiagram;
import com.cyrenia.modules.gendoc.docgenerator.Generic.querysupport.QGetDGField;
import com.cyrenia.modules.gendoc.docgenerator.Generic.querysupport.QGetDGOption;
import com.cyrenia.modules.gendoc.docgenerator.Generic.querysupport.QGetDGRwiElement;
import com.cyrenia.modules.gendoc.docgenerator.Generic.querysupport.QGetDGRwiProperty;
import com.cyrenia.modules.gendoc.docgenerator.Generic.querysupport.QGetPropertyExt;
import com.cyrenia.modules.gendoc.docgenerator.Generic.querysupport.QGetSubproperty;
import com.cyrenia.modules.gendoc.docgenerator.Generic.querysupport.QHasSubproperty;
import com.cyrenia.modules.gendoc.docgenerator.Generic.querysupport.QInvokeForName;
import com.cyrenia.modules.gendoc.docgenerator.Generic.querysupport.QIsImported;
import com.cyrenia.modules.gendoc.docgenerator.Generic.querysupport.QStr;
import com.cyrenia.modules.gendoc.docgenerator.Generic.querysupport.QStringLength;
import com.cyrenia.modules.gendoc.docgenerator.Generic.querysupport.QSubstring;
import com.cyrenia.modules.gendoc.docgenerator.Generic.querysupport.QVal;
import com.cyrenia.together.service.rwi.query.RwiElementContextImpl;

public class GenDocQueryContext extends RwiElementContextImpl {

  private GnrContext m_gnrContext;

  /**
   * Set after the full registration sequence runs, so later calls return at once.
   */
  private static boolean m_registrationDone = false;

  // helper for checkQueryExpression
  static Class   genDocQueryContextClass, stringClass, booleanClass, numberClass;

  public GenDocQueryContext(GnrContext gnrContext) {
    super(gnrContext.getRwiElement());
    m_gnrContext = gnrContext;
  }

  /**
   * A parse failure propagates from parseQuery unchanged; only a type mismatch becomes the message
   * built below. Types are matched with isAssignableFrom, so an expected Number accepts a query
   * whose result class is a subclass of Number.
   */
  public static void checkQueryExpression(String queryExpr, Class resultClass) throws Exception {
    checkRegistration();
    QueryManager queryManager = QueryManager.getInstance();
    Query q = queryManager.parseQuery(queryExpr, new Class[]{genDocQueryContextClass != null ? genDocQueryContextClass :(genDocQueryContextClass = loadClass("com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext"))});
    if (!resultClass.isAssignableFrom(q.getResultClass())) {
      String className;
      // Maps the expected class to a short name for the message. A String-returning expression
      // checked against Boolean gives 'Expression should return a Boolean type'. Number is shown
      // as Numeric, and any other class by its full name.
      if (resultClass.equals(stringClass != null ? stringClass :(stringClass = loadClass("java.lang.String"))))
        className = "String";
      else
      if (resultClass.equals(booleanClass != null ? booleanClass :(booleanClass = loadClass("java.lang.Boolean"))))
        className = "Boolean";
      else
      if (resultClass.equals(numberClass != null ? numberClass :(numberClass = loadClass("java.lang.Number"))))
        className = "Numeric";
      else
        className = resultClass.getName();
      throw new Exception(new StringBuffer().append("Expression should return a ").append(className).append(" type").toString());
    }
  }

  /**
   * Has to run before an expression is parsed, so the parser knows the custom functions registered
   * here.
   */
  public static void checkRegistration() {
    if (m_registrationDone) {
      return;
    } else {
      QGetDGField.registerSelf();
      QGetDGOption.registerSelf();

      QGetDGRwiElement.registerSelf();
      QGetDGRwiProperty.registerSelf();
      QGetContainingDiagram.registerSelf();

      QIsImported.registerSelf();

      QGetPropertyExt.registerSelf();
      QGetSubproperty.registerSelf();
      QHasSubproperty.registerSelf();
      QFindElement.registerSelf();
      QInvokeForName.registerSelf();

      QSubstring.registerSelf();
      QStringLength.registerSelf();

      QStr.registerSelf();
      QVal.registerSelf();

      m_registrationDone = true;
    }
  }

  public GnrContext getGnrContext() {
    return m_gnrContext;
  }

  public GnrReportGenerator getReportGenerator() {
    return m_gnrContext.m_reportGenerator;
  }

  public Object getRwiObject() {
    return m_gnrContext.m_rwiObject;
  }
  /**
   * Turns a missing class into an error rather than a checked exception, since the names passed in
   * are expected on the classpath.
   */
  static Class loadClass(String s) {
    try {
      return Class.forName(s);
    }
    catch(ClassNotFoundException classnotfoundexception) {
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }
}
