/*
 * Implements the "scrollTo" command. The argument query yields an RWI element owner, which is
 * turned into an element of the model tree held by the context, and the tree is then scrolled to
 * that element. Only the command context is registered here; this file builds no validation query
 * for the name.
 */
package com.cyrenia.together.impl.modelTree.query;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiReferenceOwner;
import com.cyrenia.together.tools.ClassMap;

public class ScrollToQuery extends VoidQuery
{
//----------------------------------------------------------------------------
  public Query myElement;
//----------------------------------------------------------------------------
  public ScrollToQuery(Query element)
  {
    myElement = element;
  }
//----------------------------------------------------------------------------
  public Object execute(Context context)
  {
    // The model tree is fetched before the argument query is evaluated.
    ModelTree modelTree = (ModelTree)context.getInstanceOf(
      ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
    
    RwiElementOwner owner = (RwiElementOwner)myElement.execute(context);
    
    // A null owner, like a failed lookup below, ends the command without scrolling.
    if (owner == null)
      return null;

    ModelTreeElement modelTreeElement = null;
    
    // Branch order matters: an owner that is already a ModelTreeElement is used directly even if
    // it is also a reference owner. Otherwise a reference owner is looked up by its reference, and
    // any other owner by its RWI element.
    if (owner instanceof ModelTreeElement)
      modelTreeElement = (ModelTreeElement)owner;
    else if (owner instanceof RwiReferenceOwner)
    {
      modelTreeElement = modelTree.findElement(((RwiReferenceOwner)owner).getRwiReference());
      
      if (modelTreeElement == null)
        return null;
    }
    else
    {
      modelTreeElement = modelTree.findElement(owner.getRwiElement());
      
      if (modelTreeElement == null)
        return null;
    }
    
    modelTree.scrollTo(modelTreeElement);
    
    return null;
  }
//----------------------------------------------------------------------------
  public static void registerSelf()
  {
    // Registers the command for a CommandContext with a ModelTree, taking one RwiElementOwner
    // argument whose query becomes parameters[0].
    QueryManager.getInstance().registerFunction(
      new QueryBuilder()
      {
        public Query execute(Query[] parameters) throws QueryException
        {
          return new ScrollToQuery(parameters[0]);
        }
      },
      "scrollTo",
      new Class[] {
        ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"),
        ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree")
      },
      new Class[] {
        ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")
      });
  }
//----------------------------------------------------------------------------
}
