/*
 * Implements the relative "zoom" command, in which a positive number multiplies the model tree's
 * current zoom factor. The validation query, registered under the same name for the validation
 * context, tests only whether the tree's diagram has a zoom. Both registrations declare one Number
 * argument, whose class is loaded once and cached in numberClass.
 */
package com.cyrenia.together.impl.modelTree.query;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.impl.modelTree.ModelTreeBase;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.tools.ClassMap;

public class ZoomQuery extends VoidQuery
{
//----------------------------------------------------------------------------
  public Query myFactor;
  
//----------------------------------------------------------------------------
  public ZoomQuery(Query Factor)
  {
    myFactor = Factor;
  }
//----------------------------------------------------------------------------
  static Class classForName(String name) 
  {
    // Same lookup as in the absolute zoom command: a missing class surfaces as
    // NoClassDefFoundError.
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
    // The Number argument is widened to double, and the check below makes zero or a negative
    // factor leave the zoom untouched.
    double factor = ((Number)myFactor.execute(context)).doubleValue();
    
    if (factor <= 0.0) 
      return null;
    
    ModelTree modelTree = (ModelTree)context.getInstanceOf(
      ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
    
    // Relative zoom: the new factor is the product with the current one. Example: a current zoom
    // of 1.5 and a factor of 2 give 3.0, and a factor of 0.5 then brings it back to 1.5.
    modelTree.setZoomFactor(factor * modelTree.getZoomFactor());
    
    return null;
  }
//----------------------------------------------------------------------------
  public static void registerSelf()
  {
    // Command query for a CommandContext with a ModelTree; parameters[0] is the factor's query.
    QueryManager.getInstance().registerFunction(
      new QueryBuilder()
      {
        public Query execute(Query[] parameters) throws QueryException
        {
          return new ZoomQuery(parameters[0]);
        }
      },
      "zoom",
      new Class[] {
        ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"),
        ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree")
      },
      new Class[] {
        numberClass != null ? numberClass : (numberClass = classForName("java.lang.Number"))
      });
    
    // Validation hides the command where the tree has no zoom (the explorer's); a non-positive
    // factor is caught only by the check in execute.
    QueryManager.getInstance().registerFunction(
      new QueryBuilder()
      {
        public Query execute(Query[] parameters) throws QueryException
        {
          // The factor query is not passed on, so validation cannot look at the factor.
          return new ZoomValidationQuery();
        }
      },
      "zoom",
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
//----------------------------------------------------------------------------

  /**
   * Validation of the zoom commands: code 1 (hidden) where the tree has no zoom, as a tree of the
   * explorer has not.
   */
  static class ZoomValidationQuery extends VoidQuery
  {
    public Object execute(Context context)
    {
      // The zoom is read through ModelTreeBase, so the context's model tree must be of that type
      // or the cast throws.
      ModelTreeBase modelTree = (ModelTreeBase)context.getInstanceOf(
        ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
      
      if (modelTree.getGdiDiagram().getZoom() == null)
        throw new ValidationException(1);
      
      // Null without an exception means the command is allowed.
      return null;
    }
  }
}
