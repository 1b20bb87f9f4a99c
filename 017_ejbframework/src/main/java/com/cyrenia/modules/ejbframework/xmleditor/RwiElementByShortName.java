package com.cyrenia.modules.ejbframework.xmleditor;

import com.cyrenia.modules.xmleditor.api.RwiElementProvider;
import com.cyrenia.modules.xmleditor.api.XmlElementNode;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.rwi.enum_.RwiElementEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiReferenceEnumeration;
import com.cyrenia.together.util.message.DefaultInformatorImpl;
import com.cyrenia.together.util.message.Informator;

import java.util.Properties;

public class RwiElementByShortName implements RwiElementProvider
{
	/**
	 * All three parameters are required; if any one is missing the method reports an error and
	 * returns null.
	 */
	public static final String PARAM_1 = "XMLElement";
	public static final String PARAM_2 = "ShapeType";
	public static final String PARAM_3 = "RwiPropertyToMatch";

	public RwiElement getRwiElement(XmlElementNode node, Properties params)
	{
		RwiElement result = null;
		// first variable parameter
		String childXmlElementName = params.getProperty(PARAM_1);
		if( childXmlElementName == null ){
			printError("No parameter '" + PARAM_1 + "' defined for line '"
						+ node.getName() + ".type = "  + this.getClass().getName() + "' DTD-config file");
			return null;
		}
		// second variable parameter
		String shapeType = params.getProperty(PARAM_2);
		if( shapeType == null ){
			printError("No parameter '" + PARAM_2 + "' defined for line '"
						+ node.getName() + ".type = "  + this.getClass().getName() + "' DTD-config file");
			return null;
		}
		// 3rd variable parameter
		String propertyToMatch = params.getProperty(PARAM_3);
		if( propertyToMatch == null ){
			printError("No parameter '" + PARAM_3 + "' defined for line '"
						+ node.getName() + ".type = "  + this.getClass().getName() + "' DTD-config file");
			return null;
		}
		// define XML element containing text
		XmlElementNode child = node.findChildElement(childXmlElementName);
		if( child == null ) {
			printError("XML-element '" + node.getName() + "' doesn't contain element '" + childXmlElementName + "'");
			return null;
		}
		String elementValue = child.getValue();		// Value to search for


		// Try to find XMLnode that refers to RWI Element (for the case if it is not self)
		RwiElement rwiParent = null;
		XmlElementNode xmlRoot = node.getRootElement();
		XmlElementNode xmlParent = null;
		// The search starts at the parent of node, not at node itself, and stops at the first
		// ancestor that has a model element or at the root.
		while (rwiParent == null && xmlParent != xmlRoot)
		{ //find RwiElement by parent XmlElement, walking up towards the root
			xmlParent = (xmlParent == null ? node : xmlParent).getParentElement();
			rwiParent = xmlParent.getRwiElement();
		}
        // Reaching the root without finding a model element is treated as an error and throws
        // instead of returning null.
        if (rwiParent == null)
        {
			throw new IllegalArgumentException("RWI Parent is <null> for XML-element '"
												+ node.getParentElement().getName());
        }
		
		// firstly, check if rwiParent is Diagram
		RwiDiagram	rwiDiagram = null;
		RwiNode 	rwiNode = null;
		if (rwiParent instanceof RwiDiagram)
		{ // we have RwiDiagram with visual elements as children
			rwiDiagram = (RwiDiagram) rwiParent;
			// These prints write the diagram name to standard output and do not affect the result.
			System.out.println(((RwiPropertyMap) rwiDiagram).getProperty("$name"));

			System.out.println(((RwiElement) rwiDiagram).getUniqueName());

			RwiReferenceEnumeration elements = rwiDiagram.references();
			if (elements == null)
			{
				printError("RwiDiagram has no children");
				return null;
			}
			
			// check all items of the diagram
			while (elements.hasMoreElements())
			{
				RwiReference curRef = elements.nextRwiReference();
				RwiElement curElem = curRef.getElement();
				if (curElem == null)
				{
					printError("RwiReference " + ((RwiPropertyMap) curRef).getProperty("$name")
								+ " has no RwiElement associated");
					continue;
				}
				// An element without a $shapeType property does not match.
				if (shapeType.equals(((RwiPropertyMap) curElem).getProperty("$shapeType")))
				{
					String propertyValue = ((RwiPropertyMap) curElem).getProperty(propertyToMatch);
					// The first element whose shape type and property both match is returned;
					// later matches are ignored.
					if (propertyValue != null && propertyValue.equals(elementValue))
					{
						result = curElem;
						break;
					}
				}
			}
		} // end of Diagram processing
		else
		{	// rwiParent should be Node
			if (rwiParent instanceof RwiNode)
			{// we have RwiNode with RWIE's (rwi-tree) as children	
				rwiNode = (RwiNode) rwiParent;
				RwiElementEnumeration elements = ((RwiContainer)rwiNode).elements();
				if (elements == null)
				{
					printError("RwiNode has no children");
					return null;
				}
				
				// check all items of the node
				while (elements.hasMoreElements())
				{
					RwiElement curElem = elements.nextRwiElement();
					// The node branch uses the same matching rule as the diagram branch, but
					// iterates over contained elements instead of references.
					if (shapeType.equals(((RwiPropertyMap) curElem).getProperty("$shapeType")))
					{
						String propertyValue = ((RwiPropertyMap) curElem).getProperty(propertyToMatch);
						if (propertyValue != null && propertyValue.equals(elementValue))
						{
							result = curElem;
							break;
						}
					}
				}
			}
			else
			{
				printError("RwiElementByShortName is invoked. "
											+ node.getName() + " parent RWI element must be RwiDiagram or RwiNode");
				return null;
			}
		}	// end of Node processing

		// The result is null when no child matched.
		return result;
	}// end of getRwiElement

	private void printError(String errMsg) 
	{
			Informator informator = new DefaultInformatorImpl();
			informator.printError(errMsg);
	}
}
