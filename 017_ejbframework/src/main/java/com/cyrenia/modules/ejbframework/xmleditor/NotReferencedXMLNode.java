/*
 * Serves XML nodes that have no model element: getRwiElement ignores both of its arguments and
 * always returns null.
 */
package com.cyrenia.modules.ejbframework.xmleditor;

import com.cyrenia.modules.xmleditor.api.RwiElementProvider;
import com.cyrenia.modules.xmleditor.api.XmlElementNode;
import com.cyrenia.openapi.rwi.RwiElement;

import java.util.Properties;

public class NotReferencedXMLNode implements RwiElementProvider
{

	// there is no RwiElement defined for this node
	public RwiElement getRwiElement(XmlElementNode node, Properties params)
	{
		return null;
	}
}
