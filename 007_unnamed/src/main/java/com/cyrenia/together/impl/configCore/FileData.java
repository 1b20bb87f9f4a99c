/*
 * Describes one file of a level: the data and externalizer it was loaded with, and its writable,
 * final and changed flags. NULL is a shared instance obtained from NullFileData.
 */
package com.cyrenia.together.impl.configCore;

import com.cyrenia.together.service.propertiesExternalizer.PropertiesExternalizer;

public interface FileData
{
	
	public static final FileData NULL = NullFileData.getInstance();
	
	public Object getLoadData();
	
	public PropertiesExternalizer getLoadExternalizer();
	
	public boolean isChanged();
	
	public boolean isFinal();
	
	public boolean isWritable();
	
	public void setChanged(boolean changed);
	
	public void setFinal(boolean isFinal);
	
	public void setLoadData(Object loadData);
	
	public void setLoadExternalizer(PropertiesExternalizer externalizer);
	
	public void setWritable(boolean isWritable);
}
