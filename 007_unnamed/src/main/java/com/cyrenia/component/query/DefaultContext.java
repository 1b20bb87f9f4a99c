package com.cyrenia.component.query;

import COM.objectspace.jgl.HashMap;

/**
 * Context that can only be cast to its own class and supertypes, with a name map created lazily on
 * the first set.
 */
public class DefaultContext implements Context{
	private HashMap myMap=null;

	/**
	 * The stored names are cleared before and after each run, so values set by one query never
	 * leak into the next. A nested execute call restores the outer query's names when it returns.
	 */
	public Object execute(Query q){
		HashMap outer=myMap;
		myMap=null;
		Object obj=q.execute(this);
		myMap=outer;
		return obj;
	}
	public Object get(String key){
		if (myMap==null) return null;
		return myMap.get(key);
	}
	public Object getInstanceOf(Class clazz){
		if (clazz.isAssignableFrom(getClass())) return this;
		throw new ClassCastException();
	}
	public boolean isInstanceOf(Class clazz){
		return clazz.isAssignableFrom(getClass());
	}
	public void set(String key,Object obj){
		if (myMap==null) myMap=new HashMap();
		// A null value removes the mapping instead of storing null, matching the Context contract.
		if (obj!=null) myMap.put(key,obj); else myMap.remove(key);
	}
}
