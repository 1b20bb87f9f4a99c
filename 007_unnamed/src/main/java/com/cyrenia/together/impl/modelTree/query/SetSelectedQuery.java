/*
 * Implements the "setSelected" command, which replaces the model tree's selection with the single
 * element named by the argument. The argument query yields an RWI element owner, which is resolved
 * to a tree element in the same way as for scrolling. Only the command context is registered in
 * this file.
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

public class SetSelectedQuery extends VoidQuery
{
//----------------------------------------------------------------------------
  public Query myElement;
//----------------------------------------------------------------------------
  public SetSelectedQuery(Query element)
  {
    myElement = element;
  }
//----------------------------------------------------------------------------
  public Object execute(Context context)
  {
    ModelTree modelTree = (ModelTree)context.getInstanceOf(
      ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
    
    // The selection is cleared before the argument is evaluated, so the command leaves nothing
    // selected whenever the owner is null or cannot be found. Example: a reference that matches no
    // tree element clears a selection of three elements and adds none.
    modelTree.getSelectionVariable().clear();
    
    RwiElementOwner owner = (RwiElementOwner)myElement.execute(context);
    
    if (owner == null)
      return null;

    ModelTreeElement modelTreeElement = null;
    
    // Same resolution order as scrollTo: a direct tree element first, then a lookup by reference,
    // then a lookup by RWI element.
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
    
    // On success exactly one element is selected, because of the earlier clear.
    modelTree.getSelectionVariable().add(modelTreeElement);
    
    return null;
  }
//----------------------------------------------------------------------------
  public static void registerSelf()
  {
    // Registered only for a CommandContext with a ModelTree and one RwiElementOwner argument.
    QueryManager.getInstance().registerFunction(
      new QueryBuilder()
      {
        public Query execute(Query[] parameters) throws QueryException
        {
          return new SetSelectedQuery(parameters[0]);
        }
      },
      "setSelected",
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
