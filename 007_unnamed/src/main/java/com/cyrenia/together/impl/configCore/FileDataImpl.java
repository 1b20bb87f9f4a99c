/*
 * Plain mutable holder for the FileData fields with no validation. Until their setters run, the
 * flags are false and the load data and externalizer are null. Each setter overwrites its field
 * and each getter returns it, so callers decide what the flags mean and when they change.
 */
package com.cyrenia.together.impl.configCore;

import com.cyrenia.together.service.propertiesExternalizer.PropertiesExternalizer;

public class FileDataImpl implements FileData
{
	public Object myLoadData;
	public PropertiesExternalizer myExternalizer;
	public boolean myWritable;
	public boolean myFinal;
	public boolean myChanged;
	
	public Object getLoadData()
	{
		return myLoadData;
	}

	public PropertiesExternalizer getLoadExternalizer()
	{
		return myExternalizer;
	}

	public boolean isChanged()
	{
		return myChanged;
	}

	public boolean isFinal()
	{
		return myFinal;
	}

	public boolean isWritable()
	{
		return myWritable;
	}

	public void setChanged(boolean isChanged)
	{
		myChanged = isChanged;
	}

	public void setFinal(boolean isFinal)
	{
		myFinal = isFinal;
	}

	public void setLoadData(Object loadData)
	{
		myLoadData = loadData;
	}

	public void setLoadExternalizer(PropertiesExternalizer externalizer)
	{
		myExternalizer = externalizer;
	}

	public void setWritable(boolean isWritable)
	{
		myWritable = isWritable;
	}
}
