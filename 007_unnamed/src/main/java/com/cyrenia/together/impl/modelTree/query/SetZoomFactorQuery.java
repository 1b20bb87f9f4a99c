/*
 * Implements the "setZoomFactor" command, which sets the model tree's zoom to an absolute positive
 * number. The command is registered for the command context, and an EmptyValidationQuery is
 * registered for the validation context. Both registrations declare one Number argument, whose
 * class is loaded once and cached in numberClass.
 */
package com.cyrenia.together.impl.modelTree.query;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.service.commandQuery.EmptyValidationQuery;
import com.cyrenia.together.tools.ClassMap;

public class SetZoomFactorQuery extends VoidQuery
{
//----------------------------------------------------------------------------
  public Query myZoomFactor;
  
//----------------------------------------------------------------------------
  public SetZoomFactorQuery(Query zoomFactor)
  {
    myZoomFactor = zoomFactor;
  }
//----------------------------------------------------------------------------
  static Class classForName(String name) 
  {
    // Loads a class by name and turns a missing class into NoClassDefFoundError, an unchecked
    // error, so registerSelf needs no throws clause.
    try 
    {
      return Class.forName(name);
    } 
    catch (java.lang.ClassNotFoundException e) 
    {
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }
//----------------------------------------------------------------------------
  public Object execute(Context context)
  {
    // Any Number is accepted and widened to double; for example, Integer 2 becomes 2.0. The
    // argument is evaluated before the model tree is fetched.
    double zoomFactor = ((Number)myZoomFactor.execute(context)).doubleValue();
    
    // Zero and negative values are ignored and the zoom stays as it was: -1.5 or 0 do nothing,
    // while 0.25 sets a quarter.
    if (zoomFactor <= 0.0) 
      return null;
    
    ModelTree modelTree = (ModelTree)context.getInstanceOf(
      ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
    
    // Sets the absolute factor, regardless of the current zoom.
    modelTree.setZoomFactor(zoomFactor);
    
    return null;
  }
//----------------------------------------------------------------------------
  public static void registerSelf()
  {
    // The ternary loads java.lang.Number on first use and stores it in numberClass, so the second
    // registration reuses the cached class.
    QueryManager.getInstance().registerFunction(
      new QueryBuilder()
      {
        public Query execute(Query[] parameters) throws QueryException
        {
          return new SetZoomFactorQuery(parameters[0]);
        }
      },
      "setZoomFactor",
      new Class[] {
        ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"),
        ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree")
      },
      new Class[] {
        numberClass != null ? numberClass : (numberClass = classForName("java.lang.Number"))
      });
    
    QueryManager.getInstance().registerFunction(
      new QueryBuilder()
      {
        public Query execute(Query[] parameters) throws QueryException
        {
          // The validation builder ignores its parameters and returns a new EmptyValidationQuery
          // on each call.
          return new EmptyValidationQuery();
        }
      },
      "setZoomFactor",
      new Class[] {
        ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext"),
        ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree")
      },
      new Class[] {
        numberClass != null ? numberClass : (numberClass = classForName("java.lang.Number"))
      });
  }
//----------------------------------------------------------------------------
  private static Class numberClass;
}
