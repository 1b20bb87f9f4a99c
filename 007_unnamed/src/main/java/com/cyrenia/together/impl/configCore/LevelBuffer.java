/*
 * A level that stages changes for a source level until commit or rollback.
 */
package com.cyrenia.together.impl.configCore;

public interface LevelBuffer extends Level
{

	public void commit();
	
	public void dispose();
	
	public LevelBuffer getBuffer(Level source);
	
	public void rollback();
}
