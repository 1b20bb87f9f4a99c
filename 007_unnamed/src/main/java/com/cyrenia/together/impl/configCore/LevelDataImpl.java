/*
 * Keeps entries in a name-keyed map plus a list of names in creation order, which propertyNames
 * returns. createProperty builds entries through newPropertyData, which subclasses can override.
 */
package com.cyrenia.together.impl.configCore;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.HashMap;
import COM.objectspace.jgl.UnaryPredicate;

import java.util.Dictionary;
import java.util.Enumeration;

public class LevelDataImpl implements LevelData
{
	public Dictionary myData = new HashMap();
	public Array myNames = new Array();
	
	public PropertyData createProperty(String propertyName)
	{
		// Calling this again for the same name returns the existing entry and does not add the
		// name twice.
		PropertyData result = (PropertyData)myData.get(propertyName);
		if (result == null) {
			result = newPropertyData(propertyName);
			myNames.add(propertyName);
			myData.put(propertyName, result);
		}
		return result;
	}
	
	public PropertyData getProperty(String name)
	{
		return (PropertyData)myData.get(name);
	}

	public int getSize()
	{
		return myData.size();
	}
	
	public PropertyData newPropertyData(String name)
	{
		return new PropertyDataImpl();
	}
	
	public Enumeration propertyNames()
	{
		return myNames.elements();
	}
	
	public void removePropertySet(UnaryPredicate removeFilter)
	{
		// compacts the name list in place, skipping removed entries
		int index = 0, j = 0, max = myNames.size();
		// index is the next write slot and j counts removals, so after each copy, slot index holds
		// the next unchecked name. Example: removing b from [a, b, c] gives [a, c, c], which
		// setSize then trims to [a, c].
		while(index + j < max) {
			if (removeFilter.execute(myNames.at(index))) {
				j++;
				myData.remove(myNames.at(index));
			}
			else {
				index++;
			}
			if (index + j < max)
				myNames.put(index, myNames.at(index+j));
		}
		// Drops the j stale slots left at the end by the shifting.
		myNames.setSize(myNames.size() - j);
	}
}
