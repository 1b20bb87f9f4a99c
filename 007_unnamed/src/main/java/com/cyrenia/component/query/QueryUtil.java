/*
 * Static helpers that build context-type arrays without changing their inputs; addContextType puts
 * the new type first, so [A,B] plus C gives [C,A,B].
 */
package com.cyrenia.component.query;

public class QueryUtil{
	public static Class[] addContextType(Class[] contextTypes, Class newContextType){
		// A null new type returns the same array, and a null array gives a one-element array.
		if (newContextType==null)
			return contextTypes;
		if (contextTypes==null){
			return new Class[]{newContextType};
		}
		Class[] newContextTypes=new Class[contextTypes.length+1];
		newContextTypes[0]=newContextType;
		for (int i=0; i<contextTypes.length; i++)
			newContextTypes[i+1]=contextTypes[i];
		return newContextTypes;
	}
	/**
	 * Concatenates first then second, so [A] and [B,C] give [A,B,C]; neither may be null.
	 */
	public static Class[] addContextTypes(Class[] contextTypes1, Class[] contextTypes2){
		Class[] newContextTypes=new Class[contextTypes1.length+contextTypes2.length];
		for (int i=0; i<contextTypes1.length; i++)
			newContextTypes[i]=contextTypes1[i];
		for (int i=0; i<contextTypes2.length; i++)
			newContextTypes[contextTypes1.length+i]=contextTypes2[i];
		return newContextTypes;
	}
}
