/*
 * Provides the "routeLinks" command for a model tree. The command query resolves a tree element to
 * its diagram node and asks the diagram layout to route that node's links. A separate validation
 * query, registered under the same name for the validation context, decides whether the command
 * may run. Both queries keep an element query unevaluated and run it against the context they are
 * given, taking the model tree from that same context. The command does nothing when a step fails,
 * whereas validation throws a ValidationException with code 1 or 2.
 */
package com.cyrenia.together.impl.modelTree.query;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.component.twl.TwlLink;
import com.cyrenia.together.component.twl.TwlNode;
import com.cyrenia.together.impl.modelTree.ModelTreeBase;
import com.cyrenia.together.impl.modelTree.ModelTreeElementBase;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.tools.ClassMap;

import java.util.Enumeration;

public class RouteLinksQuery extends VoidQuery
{
//----------------------------------------------------------------------------
  public Query myTreeElement;
  
//----------------------------------------------------------------------------
  public RouteLinksQuery(Query modelTreeElement)
  {
    // Only stores the element query; it is evaluated afresh on each execute call against that
    // call's context.
    myTreeElement = modelTreeElement;
  }
//----------------------------------------------------------------------------
  public Object execute(Context context)
  {
    ModelTreeBase modelTree = (ModelTreeBase)context.getInstanceOf(
      ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
    
    // The layout is checked before the element query is evaluated, so without a layout the element
    // query never runs and nothing is routed.
    if (modelTree.getGdiDiagram().getLayout() == null)
      return null;
    
    ModelTreeElementBase modelTreeElement = 
      (ModelTreeElementBase)myTreeElement.execute(context);
    
    if (modelTreeElement == null) 
      return null;
    
    TwlElement twlElement = modelTreeElement.findTwlElement();
    
    // This rejects both a null result and any element that is not a node, such as a link, because
    // instanceof is false for null.
    if (!(twlElement instanceof TwlNode)) 
      return null;
    
    modelTree.getGdiDiagram().getLayout().routeLinks((TwlNode)twlElement);
    
    return null;
  }
//----------------------------------------------------------------------------
  public static void registerSelf()
  {
    // First registration: under a CommandContext with a ModelTree, "routeLinks" with one
    // ModelTreeElement argument builds the command query, and parameters[0] is that argument's
    // query.
    QueryManager.getInstance().registerFunction(
      new QueryBuilder()
      {
        public Query execute(Query[] parameters) throws QueryException
        {
          return new RouteLinksQuery(parameters[0]);
        }
      },
      "routeLinks",
      new Class[] {
        ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"),
        ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree")
      },
      new Class[] {
        ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTreeElement")
      });
    
    // The second registration under the same name differs only in the ValidationContext class, so
    // that context gets the validation query instead of the command.
    QueryManager.getInstance().registerFunction(
      new QueryBuilder()
      {
        public Query execute(Query[] parameters) throws QueryException
        {
          return new MyValidationQuery(parameters[0]);
        }
      },
      "routeLinks",
      new Class[] {
        ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext"),
        ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree")
      },
      new Class[] {
        ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTreeElement")
      });
  }
//----------------------------------------------------------------------------
  
  private static class MyValidationQuery extends VoidQuery
  {
    public Query myTreeElement;
    
    public MyValidationQuery(Query modelTreeElement)
    {
      myTreeElement = modelTreeElement;
    }
    
    public Object execute(Context context)
    {
      ModelTreeBase modelTree = (ModelTreeBase)context.getInstanceOf(
        ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
      
      // Every failure up to the read-only test throws code 1: a missing layout, element, diagram
      // element, RWI root, a link element, or a diagram that cannot have links.
      if (modelTree.getGdiDiagram().getLayout() == null)
        throw new ValidationException(1);
      
      ModelTreeElementBase modelTreeElement = 
        (ModelTreeElementBase)myTreeElement.execute(context);
      
      if (modelTreeElement == null) 
        throw new ValidationException(1);
      
      TwlElement twlElement = modelTreeElement.findTwlElement();
      
      if (twlElement == null) 
        throw new ValidationException(1);
      
      if (twlElement instanceof TwlLink) 
        throw new ValidationException(1);
      
      if (!modelTree.getGdiDiagram().canHaveLinks(twlElement))
        throw new ValidationException(1);
      
      if (modelTree.getRwiRoot() == null) 
        throw new ValidationException(1);
      
      // A read-only model, marked by the "$readOnly" property on the RWI root read through
      // RwiPropertyMap, is reported with code 2 rather than 1.
      if (((RwiPropertyMap)modelTree.getRwiRoot()).hasProperty("$readOnly"))
        throw new ValidationException(2);
      
      // Linear scan over all links of the diagram; the first link whose source or destination
      // equals the element ends validation successfully. Example: with links A→B and C→D, element
      // B passes at the first link, while element E scans both and falls through.
      Enumeration elements = modelTree.getGdiDiagram().getTwlDiagram().twlLinks();
      
      while (elements.hasMoreElements()) 
      {
        TwlLink link = (TwlLink)elements.nextElement();
        
        if (twlElement.equals(link.getTwlSource()) || 
          twlElement.equals(link.getTwlDestination()))
          return null;
      }

      // Reached when no link touches the element, including a diagram with no links at all.
      throw new ValidationException(2);
    }
  }
//----------------------------------------------------------------------------
}
