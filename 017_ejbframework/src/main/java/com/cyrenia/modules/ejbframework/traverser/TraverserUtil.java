/*
 * Returns the destination when oneEnd equals the link's source, and otherwise the source, even
 * when oneEnd is neither end.
 */
package com.cyrenia.modules.ejbframework.traverser;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;

public class TraverserUtil {
	public static RwiElement getOtherEndOfLink(RwiLink link, RwiElement oneEnd) {
		RwiElement otherEnd = link.getSource();
		if (otherEnd.equals(oneEnd)) {
			otherEnd = link.getDestination();
		}
		return otherEnd;
	}
}
