/*
 * Presents a single IProperties object as a Level. That object is the level's only file, and every
 * property and meta property is read from it and written straight into it. PropertyData wrappers
 * for its entries are cached by name. Meta properties live in the same store under keys built as
 * name + META_SUFFIX + NAME_SEPARATOR + meta name, so the final flag of "x" is stored at
 * "x.meta.final". Batch mode is a stack of tags: setBatchMode(true, tag) pushes one,
 * setBatchMode(false, tag) unwinds to it, and the level stays in batch mode while the stack is
 * non-empty.
 */
package com.cyrenia.together.impl.configCore;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.HashMap;
import COM.objectspace.jgl.HashSet;
import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.enum_.SingleEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.service.propertiesExternalizer.ParsedProperty;
import com.cyrenia.together.service.propertiesExternalizer.PropertiesExternalizer;

import java.io.Reader;
import java.io.Writer;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Stack;

import unnamed.PropertyLevel;


public class ExternalLevel extends PropertyLevel implements Level
{
	public IProperties myData;
	/**
	 * Wrappers keyed by property name. createPropertyData and getPropertyData add entries and this
	 * class never removes them, so each name keeps one wrapper.
	 */
	public HashMap myPropertyDataCache = new HashMap();
	/**
	 * Holds the Level.NULL sentinel rather than null when no base is set; getBase turns it into
	 * null, while internalGetBase returns it unchanged.
	 */
	public Level myBase = Level.NULL;
	/**
	 * Tags of nested batch sections, with the most recent on top.
	 */
	public Stack myBatchStack = new Stack();
	
	public ExternalLevel(IProperties data)
	{
		myData = data;
		startForwarding(myData);
	}
	
	public boolean containsFile(Object fileId)
	{
		// The wrapped store is the level's single file, so a file id matches only when it equals
		// that store.
		return myData.equals(fileId);
	}
	
	public PropertyData createPropertyData(String propertyName)
	{
		// Unlike getPropertyData, this returns a wrapper even for a name that has no value yet.
		PropertyData result = (PropertyData)myPropertyDataCache.get(propertyName);
		if (result == null) {
			result = new ExternalPropertyData(myData, propertyName);
			myPropertyDataCache.put(propertyName, result);
		}
		return result;
	}
	
	public Enumeration files()
	{
		return new SingleEnumeration(myData);
	}

	public Level getBase()
	{
		return myBase == Level.NULL ? null : myBase;
	}
	
	public FileData getFileData(Object fileId)
	{
		return FileData.NULL;
	}
	
	public PropertyData getPropertyData(String propertyName)
	{
		PropertyData result = (PropertyData)myPropertyDataCache.get(propertyName);
		// A wrapper is built only when the store holds a value. Once cached it is returned even
		// after the value is removed, so a non-null result does not prove the property is set.
		if (result == null && myData.getProperty(propertyName, null) != null) {
			result = new ExternalPropertyData(myData, propertyName);
			myPropertyDataCache.put(propertyName, result);
		}
		return result;
	}
	
	public boolean hasNewProperties()
	{
		return false;
	}
	
	public Level internalGetBase()
	{
		return myBase;
	}
	
	public void internalSetBase(Level base)
	{
		myBase = base;
	}
	
	public boolean isFileChanged(Object fileId)
	{
		return false;
	}
	
	public void loadFile(Object fileId, Reader input, PropertiesExternalizer externalizer,
											   int fileFlags, ErrorHandler handler)
	{
	}
	
	public boolean localIsBatchMode()
	{
		return !myBatchStack.empty();
	}
	
	public Enumeration localMetaPropertyNames(String propertyName)
	{
		Enumeration result = EmptyEnumeration.getInstance();
		// The wrapper lists only meta names that were created through it and whose values are set.
		PropertyData propertyData = getPropertyData(propertyName);
		if (propertyData != null)
			result = propertyData.metaPropertyNames();
	
		return result;
	}
	
	public Enumeration localPropertyNames()
	{
		return myData.propertyNames();
	}
	
	public void reloadFile(Object fileId, Reader input,
												 PropertiesExternalizer externalizer, int fileFlags, ErrorHandler handler)
	{
	}
	
	public void removeFile(Object fileId)
	{
	}
	
	public void removePropertySet(HashSet propertySet)
	{
		// Each element must be a String; null is written under every name in the set.
		for (Enumeration e = propertySet.elements() ; e.hasMoreElements() ;)
			myData.putProperty((String) e.nextElement(), null);
	}
	
	public void saveChanges(Object[] fileIds, boolean includeNew,
												  Writer output, PropertiesExternalizer externalizer)
	{
	}
	
	private void saveFile(Object fileId, UnaryPredicate saveFilter, boolean includeNew,
												Writer output, PropertiesExternalizer externalizer, boolean saveMeta)
	{
	}
	
	public void saveFile(Object fileId,
											   boolean includeNew, Writer output,
												 PropertiesExternalizer externalizer, boolean saveMeta)
	{
	}
	
	public void saveNewProperties(UnaryPredicate fileFilter, boolean writeToAnyFileProhibited,
											Writer writer, PropertiesExternalizer externalizer)
	{
	}
	
	public void setBatchMode(boolean batchMode)
	{
		setBatchMode(batchMode, null);
	}
	
	public void setBatchMode(boolean batchMode, Object tag)
	{
		boolean oldMode = isBatchMode();
		if (tag == null) {
			// A null tag stands for the level itself, so the one-argument overload pushes and pops
			// this.
			tag = this;
		}
		// Example: with tags A, B and C pushed in that order, setBatchMode(false, B) pops C and B
		// and leaves A, so the level is still in batch mode. A tag that was never pushed empties
		// the whole stack.
		if (batchMode) {
			myBatchStack.push(tag);
		}
		else {
			// unwind the stack down to and including the given tag
			while (!myBatchStack.empty() && !myBatchStack.pop().equals(tag)) {
			}
		}
		// Reports the mode as it stands after the push or unwind.
		internalSetBatchMode(isBatchMode());
	}
	
	public void setFileChanged(Object file, boolean changed)
	{
	}
	
	/**
	 * Marks every property of the level final, in one batch.
	 */
	public void turnIntoFinal()
	{
		// The same tag is pushed here and popped in finally, so the stack stays balanced even if
		// setFinal throws. Each name.meta.final key is written into the very store whose names are
		// being listed.
		setBatchMode(true, this);
		try {
			for (Enumeration e = localPropertyNames(); e.hasMoreElements();) {
				getPropertyData((String) e.nextElement()).setFinal(Boolean.TRUE);
			}
		}
		finally {
			setBatchMode(false, this);
		}
	}

	public void startTotalChange(Object tag)
	{
		// Batch mode stays on after this call until the caller passes the same tag to
		// setBatchMode(false, tag).
		setBatchMode(true, tag);
		firePropertyChange(null, null, null);
	}
	
	/**
	 * Holds no value of its own: each read and write goes to the shared IProperties. Meta wrappers
	 * sit in a lazily built map, and a separate list records the order in which they were created.
	 */
	static class ExternalPropertyData implements PropertyData
	{
		/**
		 * Full store keys for the final and hidden flags, built on first use and then reused.
		 */
		public String myFinalName = null;
		public IProperties myData;
		public String myHiddenName = null;
		public String myName;
		public Dictionary myMetaProperties;
		public Array myOrderedMetaNames;
		
		public ExternalPropertyData(IProperties data, String propertyName)
		{
			myData = data;
			myName = propertyName;
		}
		
		public MetaPropertyData createMetaPropertyData(String metaName)
		{
			if (myMetaProperties == null)
				initMetaProperties();
			MetaPropertyData result = (MetaPropertyData) myMetaProperties.get(metaName);
			if (result == null) {
				// Example: property "a" with meta "color" is stored at key "a.meta.color".
				// String.valueOf turns a null name into "null".
				StringBuffer metaPropertyNameBuf = new StringBuffer(String.valueOf(myName));
				metaPropertyNameBuf.append(Level.META_SUFFIX).append(Level.NAME_SEPARATOR).append(metaName);
				result = new ExternalMetaPropertyData(myData, metaPropertyNameBuf.toString());
				myMetaProperties.put(metaName, result);
				// The ordered list fixes the order in which metaPropertyNames reports meta names.
				myOrderedMetaNames.add(metaName);
			}
			return result;
		}

		public Object getFile()
		{
			// Returns a placeholder string when the property has no value, and the backing store
			// when it has one.
			return (getValue() == null ? "<--NULL FILE-->" : myData);
		}
	
		public Boolean getFinal()
		{
			// Reads the string at name.meta.final and converts it with
			// PropertyUtil.getLangBoolean, passing null as the fallback.
			return PropertyUtil.getLangBoolean(myData.getProperty(getFinalName(), null), null);
		}
	
		private String getFinalName()
		{
			if (myFinalName == null) {
				StringBuffer sb = new StringBuffer(String.valueOf(myName));
				myFinalName = sb.append(Level.META_SUFFIX).append(Level.NAME_SEPARATOR).append("final").toString();
			}
			return myFinalName;
		}
	
		public Boolean getHidden()
		{
			return PropertyUtil.getLangBoolean(myData.getProperty(getHiddenName(), null), null);
		}
	
		private String getHiddenName()
		{
			if (myHiddenName == null) {
				StringBuffer sb = new StringBuffer(String.valueOf(myName));
				myHiddenName = sb.append(Level.META_SUFFIX).append(Level.NAME_SEPARATOR).append("hidden").toString();
			}
			return myHiddenName;
		}
	
		public MetaPropertyData getMetaPropertyData(String metaName)
		{
			// Only looks up wrappers that already exist; it never creates one, and it returns null
			// before any has been made.
			if (myMetaProperties == null)
				return null;
			else
				return (MetaPropertyData) myMetaProperties.get(metaName);
		}
	
		public ParsedProperty getParsedProperty()
		{
			return null;
		}

		public String getValue()
		{
			return myData.getProperty(myName, null);
		}

		private void initMetaProperties()
		{
			// The guard makes repeated calls harmless.
			if (myMetaProperties == null) {
				myMetaProperties = new HashMap();
				myOrderedMetaNames = new Array();
			}
		}
	
		public boolean isChanged()
		{
			return false;
		}
	
		public Enumeration metaPropertyNames()
		{
			if (myMetaProperties == null)
				return EmptyEnumeration.getInstance();
			// Walks the names in creation order and maps each one to itself when its meta value is
			// set and to null when it is not. Example: after creating "color" then "size" with
			// only "size" set, "color" maps to null and "size" to "size".
			return new FilterEnumeration(myOrderedMetaNames.elements(),
				new UnaryOperation() {
					public Object execute(Object arg)
				{
					Object result = null;
					MetaPropertyData mpd = getMetaPropertyData((String)arg);
					if (mpd != null && mpd.getValue() != null)
						result = arg;
					return result;
				}
			});
		}
	
		public void setChanged(boolean newState)
		{
		}
	
		public void setFile(Object file)
		{
		}
	
		public void setFinal(Boolean newValue)
		{
			String finalName = getFinalName();
			String oldValue = myData.getProperty(finalName, null);
			// Passes the new Boolean together with the currently stored string to
			// PropertyUtil.fromLangBoolean and stores the result.
			myData.putProperty(finalName, PropertyUtil.fromLangBoolean(newValue, oldValue, null));
		}
	
		public void setHidden(Boolean newValue)
		{
			String hiddenName = getHiddenName();
			String oldValue = myData.getProperty(hiddenName, null);
			myData.putProperty(hiddenName, PropertyUtil.fromLangBoolean(newValue, oldValue, null));
		}
	
		public void setParsedProperty(ParsedProperty property)
		{
		}

		public void setValue(String newValue)
		{
			myData.putProperty(myName, newValue);
		}
	}
	
	/**
	 * Wraps one complete meta key in the store. markValue takes a snapshot of its value so a later
	 * call can tell whether the value has changed since.
	 */
	static class ExternalMetaPropertyData implements MetaPropertyData
	{
		public IProperties myData;
		/**
		 * Snapshot taken by markValue; it is null until the first call.
		 */
		public String myMarkValue;
		public String myName;
		
		public ExternalMetaPropertyData(IProperties data, String name)
		{
			myData = data;
			myName = name;
		}
	
		public Object getFile()
		{
			return myData;
		}

		public ParsedProperty getParsedProperty()
		{
			return null;
		}

		public String getValue()
		{
			return myData.getProperty(myName, null);
		}
	
		public boolean isMarkedChanged()
		{
			// Examples: snapshot null and value "x" is changed; snapshot "a" and value "a" is
			// unchanged; snapshot "a" and value "b" is changed. Before any markValue call, any set
			// value counts as changed.
			boolean result = (myMarkValue == null && getValue() != null) ||
											 (myMarkValue != null && getValue() == null);
			if (!result && myMarkValue != null)
				result = !myMarkValue.equals(getValue());

			return result;
		}
	
		public void markValue()
		{
			myMarkValue = getValue();
		}
	
		public void setFile(Object file)
		{
		}
	
		public void setParsedProperty(ParsedProperty property)
		{
		}

		public void setValue(String newValue)
		{
			myData.putProperty(myName, newValue);
		}
	}
}
