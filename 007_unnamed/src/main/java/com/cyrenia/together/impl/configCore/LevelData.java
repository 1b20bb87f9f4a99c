/*
 * A store of PropertyData entries keyed by name, which creates entries on demand, lists their
 * names and removes those matching a predicate.
 */
package com.cyrenia.together.impl.configCore;

import COM.objectspace.jgl.UnaryPredicate;

import java.util.Enumeration;

public interface LevelData
{
	public PropertyData createProperty(String name);
	
	public PropertyData getProperty(String name);

	public int getSize();

	public Enumeration propertyNames();
	
	public void removePropertySet(UnaryPredicate removeFilter);
}
