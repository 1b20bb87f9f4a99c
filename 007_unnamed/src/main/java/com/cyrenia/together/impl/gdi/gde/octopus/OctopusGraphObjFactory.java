/*
 * Keeps a static table from names to ItemFactory objects and creates items through the factory
 * registered under a name. The table is created on the first registration.
 */
package com.cyrenia.together.impl.gdi.gde.octopus;

import com.cyrenia.together.impl.gdi.agk.Item;

import java.util.Hashtable;

public class OctopusGraphObjFactory {
	public static Hashtable myFactories=null;
	public static Item createGraphicObject(String name){
		if(name==null)
			return null;
		// A non-null name needs a factory registered under it first.
		return ((ItemFactory)myFactories.get(name)).getItem(name);
	}

	public static void registereItem(String name,ItemFactory factory){
		if((name==null)||(factory==null))
			return;
		if(myFactories==null)
			myFactories=new Hashtable();
		myFactories.put(name,factory);
	}

	public static void unRegistereItem(String name){
		myFactories.remove(name);
	}
}
