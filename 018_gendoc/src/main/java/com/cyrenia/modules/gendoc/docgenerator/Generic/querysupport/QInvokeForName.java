/*
 * Lets a documentation query call a user-supplied Java method, named by class and method, on a
 * given element. The builders in registerSelf wrap the argument queries in an instance. execute
 * evaluates those queries against the GenDocQueryContext and points a GnrContext at the element
 * from the first argument. It then passes a GenDocContext holding that context and up to two
 * string parameters to the method. initClient loads the class, creates one instance and finds a
 * public method that takes GenDocContext and returns String, caching all three so repeated calls
 * reuse them. Each failure it reports shows an error dialog and asks the report generator to
 * cancel.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic.querysupport;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;
import com.cyrenia.modules.gendoc.api.GenDocContext;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrContext;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrReportGenerator;
import com.cyrenia.modules.gendoc.utils.MiscUtils;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.util.RwiElementService;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;

import java.lang.reflect.Method;

/**
 * Open Together Queries:
 *      --- invokeForName("className", "methodName") 
 */
public class QInvokeForName extends StringQuery
{
    /**
     * Taken from the context in each execute and used by initClient and showErrorMessage, so
     * execute must set it before either of them runs.
     */
    private GnrReportGenerator  m_reportGenerator;
    private Query m_rwiElementQuery;
    private Query m_classNameQuery;
    private Query m_methodNameQuery;
    /**
     * Optional fourth and fifth arguments; null when the function was built with fewer parameters,
     * and the matching GenDocContext parameter then stays null.
     */
    private Query m_param1Query = null;
    private Query m_param2Query = null;
    /**
     * Name of the class now held in m_clientClass and m_clientObject, after fixCustomClassName;
     * null before the first initClient call, so the first call always loads the class.
     */
    private String m_className = null;
    /**
     * Name of the method held in m_clientMethod; it is reset whenever the class changes, so a
     * lookup runs against the new class.
     */
    private String m_methodName = null;
    /**
     * After a failed load these stay null, and later calls with the same names return false
     * without retrying or showing another dialog.
     */
    private Class m_clientClass;
    private Method m_clientMethod;
    private Object m_clientObject;
    
    /**
     * Stores the argument queries without evaluating them; they run against the context on each
     * execute.
     */
    public QInvokeForName(Query rwiElementQuery, Query classNameQuery, Query methodNameQuery, Query param1Query, Query param2Query)
    {
        m_rwiElementQuery = rwiElementQuery;
        m_classNameQuery = classNameQuery;
        m_methodNameQuery = methodNameQuery;
        m_param1Query = param1Query;
        m_param2Query = param2Query;
    }
    
    /**
     * Resolves a class by name and turns a missing class into an error instead of a checked
     * exception; it fills the static Class fields the first time they are needed.
     */
    static Class loadClass(String className) {
      try {
        return Class.forName(className);
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }

    /**
     * Returns the client method's result, or null when any argument evaluates to null, the client
     * can't be set up, or the invocation throws.
     */
    public Object execute(Context context)
    {
        // Get rwi element owner of GenDocQueryContext
        RwiElementOwner rwiElementOwner = (RwiElementOwner)m_rwiElementQuery.execute(context);
        // A null element ends evaluation here, before the context cast and before the report
        // generator is fetched.
        if (rwiElementOwner==null) return null;
        
        // The cast relies on every registered variant declaring GenDocQueryContext as its context
        // type.
        GenDocQueryContext myContext = (GenDocQueryContext)context;
        m_reportGenerator = myContext.getReportGenerator();
        
        GnrContext gnrContext = myContext.getGnrContext();
        // When the element differs from the one the shared GnrContext points at, the object from
        // duplicate() is retargeted instead, so the caller's context keeps its element.
        if (gnrContext.getRwiElement()!=((RwiElementService)rwiElementOwner).getRwiElement()) {
            gnrContext = gnrContext.duplicate();
            gnrContext.m_rwiObject = ((RwiElementService)rwiElementOwner).getRwiElement();
        }
        
        // Names come from queries and may differ between calls; initClient reloads only what
        // changed after trimming.
        String className = (String)m_classNameQuery.execute(context);
        if (className==null) return null;
        
        String methodName = (String)m_methodNameQuery.execute(context);
        if (methodName==null) return null;

        // initialize custom client
        if (initClient(className.trim(), methodName.trim())==false) return null;

        // get optional parameters For invoke
        String strParam1 = null;
        // A supplied optional parameter must evaluate to non-null; a null aborts the call before
        // anything is invoked.
        if (m_param1Query!=null) {
            strParam1 = (String)m_param1Query.execute(context);
            if (strParam1==null) return null;
        }
        String strParam2 = null;
        if (m_param2Query!=null) {
            strParam2 = (String)m_param2Query.execute(context);
            if (strParam2==null) return null;
        }
        // Enter invoke method of custom client
        GenDocContext param = new GenDocContext(gnrContext, strParam1, strParam2);
        Object o = null;
        try {
            // The method receives exactly one argument, the GenDocContext, which matches the
            // signature initClient looked up.
            o = m_clientMethod.invoke(m_clientObject, new Object[] { param });
        } catch (Throwable e) {
            // Any throwable, including an InvocationTargetException wrapping the client's own
            // exception, is dumped and reported, and o stays null.
            MiscUtils.dumpExceptionToClipboard(e);
            String msg = e.toString() + "\nSee clipboard contents for detailed description...";
            showErrorMessage(msg, className, methodName);
            // Also prints the method and the instance used to the IDE message output.
            IdeMessageManagerAccess.printMessage(3, "m_clientMethod : " + m_clientMethod.toString());
            IdeMessageManagerAccess.printMessage(3, "m_clientObject : " + m_clientObject.toString());
        }
        return o;
    }
    
    /**
     * Makes the three cached reflection fields match the given names, reloading only what changed,
     * and returns true only when a usable method is cached. Example: class A with method f, then A
     * with g, reuses A's instance and looks up only g; switching to class B loads B, creates a new
     * instance and looks up the method again.
     */
    private boolean initClient(String className, String methodName)
    {
        // Cached names are compared after fixCustomClassName, so two spellings it maps to the same
        // name share one instance.
        className = m_reportGenerator.fixCustomClassName(className);
        if (className.equals(m_className)==false) {
            m_className = className;
            // Clearing the method state ensures a method lookup runs for the new class.
            m_clientClass = null;
            m_methodName = new String();
            m_clientMethod = null;
            try {
                // On failure m_className is already set while m_clientClass stays null, so later
                // calls with this class return false quietly.
                m_clientClass = Class.forName(className);
            } catch (Throwable e) {
                showErrorMessage(e.toString() + " Method initClient, Class.forName() ", className, methodName);
                return false;
            }
            
            m_clientObject = null;
            try {
                // Needs an accessible no-argument constructor; one instance is made per class load
                // and reused for every later call.
                m_clientObject = m_clientClass.newInstance();
            } catch (Throwable e) {
                showErrorMessage(e.toString() + " Method initClient, Class.newInstance() ", className, methodName);
                return false;
            }
        } else {
            // Same class as before: reuse the cached instance, or fail quietly if the earlier load
            // failed.
            if (m_clientClass==null || m_clientObject==null) {
                return false;
            }
        }
        
        if (methodName.equals(m_methodName)==false) {
            m_methodName = methodName;
            m_clientMethod = null;
            try {
                // getMethod finds only public methods, and the method must take exactly one
                // GenDocContext parameter.
                m_clientMethod = m_clientClass.getMethod(methodName, new Class[] { (genDocContextClass != null) ? genDocContextClass : (genDocContextClass =loadClass("com.cyrenia.modules.gendoc.api.GenDocContext")) });
            } catch (NoSuchMethodException e) {
                showErrorMessage("No Such Method: 'public String " + methodName + "(" + ((genDocContextClass != null) ? genDocContextClass : (genDocContextClass =loadClass("com.cyrenia.modules.gendoc.api.GenDocContext"))).getName() + ")'", className, methodName);
                return false;
            } catch (Throwable e) {
                showErrorMessage(e.toString(), className, methodName);
                return false;
            }
            // The return type must be exactly String; anything else, such as Object or void, is
            // rejected and the method cleared so later calls with this name fail quietly.
            if (m_clientMethod.getReturnType().equals((stringClass != null) ? stringClass : (stringClass =loadClass("java.lang.String")))==false) {
                showErrorMessage("Method '" + methodName + "' doesn't return 'String' type", className, methodName);
                m_clientMethod = null;
                return false;
            }
        } else {
            // Same method name as before: reuse the cached method, or fail if the earlier lookup
            // failed.
            if (m_clientMethod==null) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Registers invokeForName three times, for three, four and five arguments: an element, a class
     * name, a method name and up to two string parameters. Each builder passes null for the
     * optional queries it lacks.
     */
    public static void registerSelf() {
        
        // With three parameters
        QueryManager.getInstance().registerFunction(
          new QueryBuilder() {
            public Query execute(Query[] parameters) throws QueryException {
              return new QInvokeForName(parameters[0], parameters[1], parameters[2], null, null);
            }
          },
          "invokeForName",
          new Class[] {
            (genDocQueryContextClass != null) ? genDocQueryContextClass : (genDocQueryContextClass =loadClass("com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext")),
          },
          new Class[] {
            (rwiElementOwnerClass != null) ? rwiElementOwnerClass : (rwiElementOwnerClass =loadClass("com.cyrenia.together.service.rwi.query.RwiElementOwner")),
            (stringClass != null) ? stringClass : (stringClass =loadClass("java.lang.String")),
            (stringClass != null) ? stringClass : (stringClass =loadClass("java.lang.String")),
          }
        );
        
        // With four parameters
        QueryManager.getInstance().registerFunction(
          new QueryBuilder() {
            public Query execute(Query[] parameters) throws QueryException {
              return new QInvokeForName(parameters[0], parameters[1], parameters[2], parameters[3], null);
            }
          },
          "invokeForName",
          new Class[] {
            (genDocQueryContextClass != null) ? genDocQueryContextClass : (genDocQueryContextClass =loadClass("com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext")),
          },
          new Class[] {
            (rwiElementOwnerClass != null) ? rwiElementOwnerClass : (rwiElementOwnerClass =loadClass("com.cyrenia.together.service.rwi.query.RwiElementOwner")),
            (stringClass != null) ? stringClass : (stringClass =loadClass("java.lang.String")),
            (stringClass != null) ? stringClass : (stringClass =loadClass("java.lang.String")),
            (stringClass != null) ? stringClass : (stringClass =loadClass("java.lang.String")),
          }
        );
        
        // With five parameters
        QueryManager.getInstance().registerFunction(
          new QueryBuilder() {
            public Query execute(Query[] parameters) throws QueryException {
              return new QInvokeForName(parameters[0], parameters[1], parameters[2], parameters[3], parameters[4]);
            }
          },
          "invokeForName",
          new Class[] {
            (genDocQueryContextClass != null) ? genDocQueryContextClass : (genDocQueryContextClass =loadClass("com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext")),
          },
          new Class[] {
            (rwiElementOwnerClass != null) ? rwiElementOwnerClass : (rwiElementOwnerClass =loadClass("com.cyrenia.together.service.rwi.query.RwiElementOwner")),
            (stringClass != null) ? stringClass : (stringClass =loadClass("java.lang.String")),
            (stringClass != null) ? stringClass : (stringClass =loadClass("java.lang.String")),
            (stringClass != null) ? stringClass : (stringClass =loadClass("java.lang.String")),
            (stringClass != null) ? stringClass : (stringClass =loadClass("java.lang.String")),
          }
        );
    }
    
    //
    // private helpers
    //
    private void showErrorMessage(String errMessage, String className, String methodName)
    {
        // Shows an error dialog naming the failed call, then requests cancellation of the report
        // generation, so the failure stops the output; m_reportGenerator must already be set.
        IdeWindowManager windowManager = IdeAccess.getWindowManager();
        String message = "Can't execute: 'invokeForName(\"" + className + "\",\"" + methodName + "\")'\n" + errMessage;
        windowManager.showMessageDialog("Generate Documentation Error", 3, message);
        m_reportGenerator.setCancelRequest();
    }


    
    
  /**
   * Class objects resolved on first use by the registration and lookup code, then reused.
   */
  static Class genDocQueryContextClass;
  static Class rwiElementOwnerClass;
  static Class stringClass;
  static Class genDocContextClass;
}
