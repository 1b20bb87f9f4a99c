/*
 * Provides the "setDefaultSize" command. The command query resolves a model tree element to its
 * diagram node and lets the diagram layout reset that node's size. A validation query, registered
 * under the same name for the validation context, checks beforehand that the layout accepts the
 * node and that the model is not read-only. Both queries hold the element query and evaluate it
 * against the context, which also supplies the model tree.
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

public class SetDefaultSizeQuery extends VoidQuery
{
//----------------------------------------------------------------------------
  public Query myTreeElement;
  
//----------------------------------------------------------------------------
  public SetDefaultSizeQuery(Query modelTreeElement)
  {
    myTreeElement = modelTreeElement;
  }
//----------------------------------------------------------------------------
  public Object execute(Context context)
  {
    ModelTreeBase modelTree = (ModelTreeBase)context.getInstanceOf(
      ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
    
    // No layout means nothing to resize, and in that case the element query is never evaluated.
    if (modelTree.getGdiDiagram().getLayout() == null)
      return null;
    
    ModelTreeElementBase modelTreeElement = 
      (ModelTreeElementBase)myTreeElement.execute(context);
    
    if (modelTreeElement == null) 
      return null;
    
    TwlElement twlElement = modelTreeElement.findTwlElement();
    
    // Null and non-node elements both stop the command here.
    if (!(twlElement instanceof TwlNode)) 
      return null;
    
    modelTree.getGdiDiagram().getLayout().setDefaultSize((TwlNode)twlElement);
    
    return null;
  }
//----------------------------------------------------------------------------
  public static void registerSelf()
  {
    // Command query for a CommandContext with a ModelTree and one ModelTreeElement argument.
    QueryManager.getInstance().registerFunction(
      new QueryBuilder()
      {
        public Query execute(Query[] parameters) throws QueryException
        {
          return new SetDefaultSizeQuery(parameters[0]);
        }
      },
      "setDefaultSize",
      new Class[] {
        ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"),
        ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree")
      },
      new Class[] {
        ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTreeElement")
      });
    
    // The same name under a ValidationContext builds the validation query, so the two paths are
    // chosen by context type alone.
    QueryManager.getInstance().registerFunction(
      new QueryBuilder()
      {
        public Query execute(Query[] parameters) throws QueryException
        {
          return new MyValidationQuery(parameters[0]);
        }
      },
      "setDefaultSize",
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
      
      // Code 1 covers a missing layout, element or diagram element, a link element, a layout
      // refusal and a missing RWI root; only the read-only test yields code 2.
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
      
      // Once it is known not to be a link, the element is cast to TwlNode and passed to the
      // layout's canSetDefaultSize. Unlike the routeLinks validation, no scan of the diagram's
      // links follows.
      if (!modelTree.getGdiDiagram().getLayout().canSetDefaultSize((TwlNode)twlElement))
        throw new ValidationException(1);
      
      if (modelTree.getRwiRoot() == null) 
        throw new ValidationException(1);
      
      // The "$readOnly" property on the RWI root, read through RwiPropertyMap, blocks the command
      // only after all the structural checks have passed.
      if (((RwiPropertyMap)modelTree.getRwiRoot()).hasProperty("$readOnly"))
        throw new ValidationException(2);
      
      // Returning null without throwing marks the command as valid.
      return null;
    }
  }
//----------------------------------------------------------------------------
}
