/*
 * Turns the project element into a Note on the root model package's physical diagram, filling the
 * note's text with the project name and main class. On the first call, when map data is not yet a
 * note, the note is created and the element is registered in the object index. Later calls reuse
 * the note passed as map data and add to its text. The name and main class are also written out
 * through BoleroUtil.writeToFile.
 */
package com.cyrenia.modules.bolero.maps;

import com.cyrenia.modules.bolero.BoleroImport;
import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiNodeReference;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciPackage;

import java.util.Enumeration;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class ProjectMap extends AbstractMap {

	public String getName() {
		return "ProjectMap";
	}

	protected Object processElement(Element e, Object mapData) {
        RwiNode descriptionNode;

        if (!(mapData instanceof RwiNode)) {
			try{
				SciModel sciModel = SciModelAccess.getModel();

				// The SCI root package is looked up first, then its RWI counterpart. If either is
				// missing, no note is made and the map data is returned unchanged.
				SciPackage sciPackage = sciModel.findPackage("", "model");
				if(sciPackage == null) {
					BoleroImport.printInformationMessage(3, "No sci root package found");
					return mapData;
				} 

				RwiModel rwiModel = RwiModelAccess.getModel();

				RwiPackage rwiPackage = rwiModel.findPackage(sciPackage);
				if(rwiPackage == null ) {
					BoleroImport.printInformationMessage(3, "No rwi root package found");
					return mapData;
				}

				RwiDiagram dgr = rwiPackage.getPhysicalDiagram();

				RwiNodeReference refNode = dgr.createNode("Note");

				descriptionNode = refNode.getNode();

				mapData = descriptionNode;

				// Store the project
				ObjectIndexMap.addObject(e);

			} catch (Exception apiException) {
				BoleroImport.printInformationMessage(3, "Exception during note creation "+apiException.getMessage());
				apiException.printStackTrace();
				return mapData;
			}
		} else
			descriptionNode = (RwiNode)mapData;

		String text = null;
		text = ((RwiPropertyMap)descriptionNode).getProperty("text");

		// A note with no text yet gets a heading first; existing text is added to, not replaced.
		if (text == null)
			text = "<h1>Bolero Imported Project</h1>\n";

		Attr theAttr;
		String name, value = null;
		Enumeration attrs = BoleroUtil.getAttributes(e);
		if (attrs.hasMoreElements()) {
			while (attrs.hasMoreElements()) {
				theAttr = (Attr)attrs.nextElement();

				name = theAttr.getName();

				value = null;
				try {
					value = theAttr.getValue();
				} catch (Exception e1) {
				}

				// Attribute names match without regard to case, so name_0 and Name_0 both count.
				// For example, Name_0=Demo appends <h2>Demo</h2>, while an empty mainClass_0 adds
				// nothing.
				if (name.equalsIgnoreCase("Name_0")) {
					BoleroUtil.writeToFile("ProjectName", value);
					text += ("<h2>"+value+"</h2>");
				}

				if (name.equalsIgnoreCase("mainClass_0") && value != null && value.length() > 0) {
					BoleroUtil.writeToFile("MainClass", value);
					text += ("<h3>"+value+"</h3>");
				}
			}
		}

		((RwiPropertyMap)descriptionNode).setProperty("text", text);		

		return mapData;
	}
}
