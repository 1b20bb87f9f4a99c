/*
 * Builds a Java package in the SCI model for a package element and links it into the import. When
 * a RepositoryObject tag's Class attribute names the package class, the pre step hands the tag to
 * the map registered as Package, and the post step runs nothing. Other tags use the inherited
 * rules. processElement creates the package, pastes it under its super package, registers it under
 * the element's OID, and then copies the element's XML.
 */
package com.cyrenia.modules.bolero.maps;

import com.cyrenia.modules.bolero.BoleroImport;
import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciPackage;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class PackageMap extends AbstractMap {
	
	public String getName() {
		return "PackageMap";
	}

	/**
	 * Returning null for the main package tag means no post map runs after it.
	 */
	public ElementMap getPostElementMap(Element e) {
		if (e.getTagName().equals("RepositoryObject")) {
			String className = null;
			Attr theAttr = e.getAttributeNode("Class");
			if (theAttr != null) {
				className = theAttr.getValue();
			}
			if (className != null) {
				//Do not do anything with Main RO-tag
				if (className.equals("com.softwareag.repository.infomodel.bolero.BoleroPackage"))
					return null;
			}
		}
		return super.getPostElementMap(e);
	}

	public ElementMap getPreElementMap(Element e) {
		if (e.getTagName().equals("RepositoryObject")) {
			String className = null;
			Attr theAttr = e.getAttributeNode("Class");
			if (theAttr != null) {
				className = theAttr.getValue();
			}
			if (className != null) {
				//Main RO-tag is handled by the Package map
				if (className.equals("com.softwareag.repository.infomodel.bolero.BoleroPackage"))
					return getMapFor(this, "Package");
			}
		}
		return super.getPreElementMap(e);
	}
	
	protected Object processElement(Element e, Object mapData) {
		SciModel sciModel = SciModelAccess.getModel();
		SciFactory sciFactory = sciModel.getFactory("java");
		SciPackage pkg = null;

		//1. Create package
		try {
			pkg = sciFactory.newPackage();
		} catch (Exception gfe) {
			BoleroImport.printInformationMessage(3, "Internal Error: SCI Exception occured (package creation), see console window for stack trace");
			System.out.println("GenericFactoryException "+gfe.getMessage());
			gfe.printStackTrace();
		}
	
		if (pkg != null) {
			//2. Find parent package (that could be root) and paste the package
			SciPackage sciParentPackage = BoleroUtil.findSuperPackageFor(e);

			try {
				// The object returned by paste becomes the map data for child elements. If pasting
				// throws, the map data stays as it was passed in.
				pkg = (SciPackage)((SciContainer)sciParentPackage).paste(pkg, null, false);
				mapData = pkg;
			} catch (Exception gfe) {
				BoleroImport.printInformationMessage(3, "Internal Error: SCI Exception occured (pasting of package), see console window for stack trace");
				System.out.println("GenericFactoryException "+gfe.getMessage());
				gfe.printStackTrace();
			}

			String OID = null;

			Attr theAttr = e.getAttributeNode("OID");
			if (theAttr != null)
				OID = theAttr.getValue();

			// Store the object
			ObjectIndexMap.addObject(OID, pkg);
		}

		// Runs whether or not the package was created, so the element's XML is copied in every
		// case.
		BoleroUtil.copyXML(e);
	
		return mapData;
	}

}
