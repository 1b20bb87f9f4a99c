/*
 * Holds the source owner, destination owner and position of a link drawn from the toolbar. Their
 * getters implement PositionContext and SourceAndDestinationContext, and type lookups fall through
 * to ToolBarContext.
 */
package com.cyrenia.together.impl.modelTree.toolbar.impl.query;

import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.service.commandQuery.PositionContext;
import com.cyrenia.together.service.commandQuery.SourceAndDestinationContext;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;

/**
 * getInstanceOf reaches only the tree, so callers read the link ends and position through the
 * interface getters.
 */
public class ToolBarDrawLinkContext extends ToolBarContext implements PositionContext,SourceAndDestinationContext {
	
	
    
	/**
	 * Stores the arguments as given, without checks, and passes the tree to the parent for
	 * ModelTree lookups.
	 */
	public ToolBarDrawLinkContext(ModelTree t,RwiElementOwner linkSource,RwiElementOwner linkDestination,String position) 
	{
		super(t);
		this.myLinkSource = linkSource;
		this.myLinkDestination = linkDestination;
		this.myPosition = position;
	}
	
	public RwiElementOwner myLinkDestination;
	public RwiElementOwner myLinkSource;
	public String myPosition;
	
	
	public RwiElementOwner getLinkDestination() {
		return myLinkDestination;
	}

	public RwiElementOwner getLinkSource() {
		return myLinkSource;
	}


	public String getPosition() {
		return myPosition;
	}

}
