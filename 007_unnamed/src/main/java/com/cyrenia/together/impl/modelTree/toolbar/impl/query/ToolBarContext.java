/*
 * Base query context for the model tree toolbar. It stores the tree and returns it for ModelTree
 * or any type ModelTree can be assigned to, and hands all other requests to DefaultContext.
 */
package com.cyrenia.together.impl.modelTree.toolbar.impl.query;

import com.cyrenia.component.query.DefaultContext;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.tools.ClassMap;

public class ToolBarContext extends DefaultContext 
{
	
	public ToolBarContext(ModelTree aTree)
	{
		 myTree = aTree;
	}
	public ModelTree myTree;
	
	public Object getInstanceOf(Class clazz)
	{
		// The test runs on the requested class, so asking for a supertype of ModelTree also
		// returns myTree.
		if (clazz.isAssignableFrom(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"))) {
			 return myTree;
		} else {
			return super.getInstanceOf(clazz);
		}
	}
     
	
	public boolean isInstanceOf(Class clazz)
	{
		if (clazz.isAssignableFrom(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"))) {
			return true;
		} else {
			return super.isInstanceOf(clazz);
		}
	}
}
