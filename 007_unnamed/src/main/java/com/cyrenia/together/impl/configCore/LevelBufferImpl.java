/*
 * Stages property edits for a source level. Properties created through the buffer live in a
 * private LevelDataBuffer; reads look there first and fall back to the source. commit pushes every
 * staged property to the source, and rollback discards them. Buffers are shared through one
 * dictionary keyed by source level, so a buffer's base is the buffer of its source's base, built
 * on demand. File loading, saving and other file operations commit first and then delegate to the
 * source, while batch mode calls delegate without committing.
 */
package com.cyrenia.together.impl.configCore;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.enum_.SequenceEnumeration;
import com.cyrenia.openapi.util.function.UniqueElementFilter;
import com.cyrenia.together.service.config.util.WordPrefixFilter;
import com.cyrenia.together.service.propertiesExternalizer.PropertiesExternalizer;
import com.cyrenia.util.function.ConstantPredicate;

import java.io.Reader;
import java.io.Writer;
import java.util.Dictionary;
import java.util.Enumeration;

import unnamed.PropertyLevel;


public class LevelBufferImpl extends PropertyLevel implements LevelBuffer
{
	public Level mySource;
	public LevelData myData = new LevelDataBuffer();
	/**
	 * A single cache shared by every buffer built from this one.
	 */
	public Dictionary myBufferCache;
	
	public LevelBufferImpl(Level source, Dictionary bufferCache)
	{
		mySource = source;
		// myBufferCache must be assigned before getBase runs, because getBase looks up or builds
		// the base's buffer through it. That recursion builds buffers for the whole base chain.
		myBufferCache = bufferCache;
		startForwarding(mySource);
		if (getBase() != null)
			startForwarding(getBase());
	}
	
	public void commit()
	{
		for (Enumeration e = myData.propertyNames(); e.hasMoreElements();) {
			String propertyName = (String)e.nextElement();
			// The cast holds because LevelDataBuffer creates only PropertyDataBufferImpl entries.
			// commit leaves those entries in the buffer afterwards.
			PropertyDataBuffer propertyData = (PropertyDataBuffer)myData.getProperty(propertyName);
			propertyData.commit();
		}
	}

	public boolean containsFile(Object fileId)
	{
		return getSource().containsFile(fileId);
	}

	public PropertyData createPropertyData(String propertyName)
	{
		return myData.createProperty(propertyName);
	}
	
	public void dispose()
	{
		// getBase is read before the cache is cleared and returns the cached buffer, so forwarding
		// stops on the same object it started on. After dispose, myData is null and the buffer
		// must not be used again.
		stopForwarding(mySource);
		if (getBase() != null)
			stopForwarding(getBase());
		myBufferCache = null;
		myData.removePropertySet(ConstantPredicate.TRUE);
		myData = null;
	}
	
	public Enumeration files()
	{
		return getSource().files();
	}
	
	public Level getBase()
	{
		return getBuffer(getSource().getBase());
	}
	
	public LevelBuffer getBuffer(Level source)
	{
		if (source == null) {
			return null;
		}
		// There is one buffer per source: a hit returns the shared buffer, and a miss builds one
		// on the same cache and registers it.
		LevelBuffer result = (LevelBuffer)myBufferCache.get(source);
		if (result == null) {
			result = new LevelBufferImpl(source, myBufferCache);
			myBufferCache.put(source, result);
		}
		return result;
	}
	
	public FileData getFileData(Object fileId)
	{
		return getSource().getFileData(fileId);
	}
	
	public PropertyData getPropertyData(String propertyName)
	{
		// A property staged in this buffer takes precedence over the source's.
		PropertyData result = myData.getProperty(propertyName);
		if (result == null)
			result = getSource().getPropertyData(propertyName);
		return result;
	}
	
	public Level getSource()
	{
		return mySource;
	}
	
	public boolean hasNewProperties()
	{
		// Commits first so the source sees the staged properties before it answers.
		commit();
		return getSource().hasNewProperties();
	}

	public Level internalGetBase()
	{
		Level base = getBuffer(getSource().getBase());
		if (base == null)
			base = Level.NULL;
		return base;
	}
	
	public void internalSetBase(Level base)
	{
		// The argument is taken to be a buffer; its source, not the buffer itself, becomes the
		// source level's base.
		mySource.setBase(base.getSource());
	}
	
	public boolean isFileChanged(Object fileId)
	{
		commit();
		return getSource().isFileChanged(fileId);
	}
	
	public void loadFile(Object fileId, Reader input,
											   PropertiesExternalizer externalizer, int fileFlags, ErrorHandler handler)
	{
		commit();
		getSource().loadFile(fileId, input, externalizer, fileFlags, handler);
	}
	
	public boolean localIsBatchMode()
	{
		return getSource().localIsBatchMode();
	}
	
	public Enumeration localMetaPropertyNames(String propertyName)
	{
		Enumeration result = EmptyEnumeration.getInstance();
		PropertyData propertyData = getPropertyData(propertyName);
		if (propertyData != null)
			result = propertyData.metaPropertyNames();
	
		return result;
	}
	
	public Enumeration localPropertyNames()
	{
		Enumeration sl = getSource().localPropertyNames();
		Enumeration bl = myData.propertyNames();
		// Source names come first, then buffered ones, each reported once. Example: source a, b
		// with buffer b, c gives a, b, c.
		return new FilterEnumeration(new SequenceEnumeration(sl, bl), new UniqueElementFilter());
	}

	public Enumeration localPropertyNames(String prefix)
	{
		return new FilterEnumeration(localPropertyNames(), new WordPrefixFilter(prefix));
	}

	public Enumeration propertyNames(boolean includeBase, String prefix)
	{
		return new FilterEnumeration(propertyNames(includeBase), new WordPrefixFilter(prefix));
	}

	public void reloadFile(Object fileId, Reader input,
												 PropertiesExternalizer externalizer, int fileFlags, ErrorHandler handler)
	{
		commit();
		getSource().reloadFile(fileId, input, externalizer, fileFlags, handler);
	}
	
	public void removeFile(Object fileId)
	{
		commit();
		getSource().removeFile(fileId);
	}
	
	public void rollback()
	{
		// Replaces the store with an empty one, so staged properties never reach the source.
		myData = new LevelDataBuffer();
	}
	
	public void saveChanges(Object[] fileIds, boolean includeNew,
												  Writer output, PropertiesExternalizer externalizer)
	{
		commit();
		getSource().saveChanges(fileIds, includeNew, output, externalizer);
	}
	
	public void saveFile(Object fileId, boolean includeNew,
											   Writer output, PropertiesExternalizer externalizer, boolean saveMeta)
	{
		commit();
		getSource().saveFile(fileId, includeNew, output, externalizer, saveMeta);
	}
	
	public void saveNewProperties(UnaryPredicate fileFilter, boolean writeToAnyFileProhibited,
																Writer output, PropertiesExternalizer externalizer)
	{
		commit();
		getSource().saveNewProperties(fileFilter, writeToAnyFileProhibited, output, externalizer);
	}

	public void setBatchMode(boolean batchMode)
	{
		// Batch mode lives on the source alone; staged edits are not committed here.
		getSource().setBatchMode(batchMode);
	}
	public void setBatchMode(boolean batchMode, Object tag)
	{
		getSource().setBatchMode(batchMode, tag);
	}

	public void setFileChanged(Object fileId, boolean changed)
	{
		commit();
		getSource().setFileChanged(fileId, changed);
	}

	public void turnIntoFinal()
	{
		commit();
		getSource().turnIntoFinal();
	}

	public void startTotalChange(Object tag)
	{
		getSource().startTotalChange(tag);
	}
		
	private class LevelDataBuffer extends LevelDataImpl
	{
		public LevelDataBuffer()
		{
		}

		/**
		 * Makes createProperty produce buffering entries bound to the source, which commit relies
		 * on.
		 */
		public PropertyData newPropertyData(String name)
		{
			return new PropertyDataBufferImpl(mySource, name);
		}
	}
}
