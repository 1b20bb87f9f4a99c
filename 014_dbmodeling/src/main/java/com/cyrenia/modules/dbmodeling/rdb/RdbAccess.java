/*
 * Entry point that returns a new, empty relational model on every getModel call.
 */
package com.cyrenia.modules.dbmodeling.rdb;

import com.cyrenia.modules.dbmodeling.rdb.impl.RdbModelImpl;

public class RdbAccess
{

	public static RdbModel getModel()
	{
		return new RdbModelImpl();
	}

}
