package com.cyrenia.together.impl.rwi.update;

import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.rwi.update.RwiTreeModelFilter;

/**
 * Rejects packages without "$directoryPackage" before asking the wrapped filter. A null wrapped
 * filter accepts everything else.
 */
public final class RwiMainTreeModelImpl$1
	implements RwiTreeModelFilter
{
	public final RwiTreeModelFilter rwiFilter;

	public RwiMainTreeModelImpl$1(RwiTreeModelFilter filter)
	{
		rwiFilter = filter;
	}

	public boolean execute(com.cyrenia.openapi.rwi.RwiElement element, com.cyrenia.openapi.rwi.RwiDiagram diagram)
	{
		if(element instanceof RwiPackage && !((RwiPropertyMap)element).hasProperty("$directoryPackage"))
			return false;
		if(rwiFilter != null && !rwiFilter.execute(element, diagram))
			return false;
		return true;
	}
}
