/*
 * Applies a package property element's attributes to the SciPackage passed as map data; null or
 * other map data is only reported and returned unchanged.
 */
package com.cyrenia.modules.bolero.maps;

import com.cyrenia.modules.bolero.BoleroImport;
import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;

import java.util.Enumeration;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/** 
 * This class maps package property tags
 */
public class PackagePropertyMap extends AbstractMap {

	public String getName() {
		return "PackagePropertyMap";
	}

	protected Object processElement(Element e, Object mapData) {

		if (mapData == null || !(mapData instanceof SciPackage)) {
			BoleroImport.printInformationMessage(1, "Trying to apply package property for null or non-SciPackage object "+mapData);
			return mapData;
		}
	
		SciPackage sciElement = (SciPackage)mapData;
		
		Attr theAttr;
		String name, value = null;
		Enumeration attrs = BoleroUtil.getAttributes(e);
		while (attrs.hasMoreElements()) {
			theAttr = (Attr)attrs.nextElement();

			name = theAttr.getName();

			try {
				value = theAttr.getValue();
			} catch (Exception e1) {
				value = "";
			}

			// Only name_0 renames the package; every other attribute becomes a user property under
			// its own name. For example, author=x adds the user property author with the value x.
			if (name.equals("name_0")) {
				// A rejected name is only reported; setName is still called afterwards.
				if (!sciElement.canSetName(value)) {
					BoleroImport.printInformationMessage(3, 
						"Unable to rename "+sciElement.getName()+" to "+value);
				}
				sciElement.setName(value);
			}
			else
				((SciObject)sciElement).setUserProperty(name, value);
		}

		return mapData;
	}

}
