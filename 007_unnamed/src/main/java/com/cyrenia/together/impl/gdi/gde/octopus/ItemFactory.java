/*
 * Makes a new OctopusGraphRectangle for any name asked for; loading the class first constructs a
 * Loader.
 */
package com.cyrenia.together.impl.gdi.gde.octopus;

import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.gde.octopus.qevt.query.Loader;

public class ItemFactory {
	static {
		new Loader();
	}

	public Item getItem(String name){
		return new OctopusGraphRectangle();
	}
}
