/*
 * Base for lightweight SCI objects that have no file, scope or source positions: those getters
 * give null, and cut, delete, replace and marking modified are final no-ops. canCut, canDelete and
 * canReplace are false so callers learn this up front, while isReadOnly still reports such objects
 * as writable.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciTextPositions;

public abstract class SciLight extends SciObjectBase
{
	public SciLight()
	{
	}


	public final boolean canCut()
	{
		return false;
	}


	public final boolean canDelete()
	{
		return false;
	}


	public final boolean canReplace(SciObject o)
	{
		return false;
	}


	public final SciObject cut()
	{
		return null;
	}


	public final void delete(boolean forRenaming)
	{
	}


	public final SciFile getContainingFile()
	{
		return null;
	}


	public final SciScope getContainingScope()
	{
		return null;
	}


	public final SciTextPositions getPositions()
	{
		return null;
	}


	public final boolean isReadOnly()
	{
		return false;
	}


	public final void markModified()
	{
	}


	public final SciObject replace(SciObject o)
	{
		return null;
	}


}
