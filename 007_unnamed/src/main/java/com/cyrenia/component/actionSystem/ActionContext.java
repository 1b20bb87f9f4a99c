/*
 * Declares a store of actions addressed by path: lookup, supplying an action of a given type
 * (optionally at a path), removal, root groups by name, and unique ids for new groups and items.
 */
package com.cyrenia.component.actionSystem;

/** 
 * Creates and holds ActionGroups. 
 */
public interface ActionContext 
{
	public ActionBase getAction(String path);
	public String getActionClientId();
	public ActionGroup getActionRoot(String name);
	public String getUniqueActionGroupId();
	public String getUniqueActionItemId();
	public void remove(String path);
	public void removeAll();
	public ActionBase supplyAction(String type);
	public ActionBase supplyAction(String path,String type);
}
