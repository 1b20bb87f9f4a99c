/*
 * Imports a text document element. It collects a name, an extension and content from the element's
 * String children, then decides from the extension whether to write a file. Accepted documents
 * have their OID marked processed and are written as name.ext into the directory of the package
 * that BoleroUtil finds for the element. Other documents are marked unprocessed and not written.
 * The package directory is learned by pasting a temporary file into the package, reading its
 * qualified name and deleting it. getPreElementMap sends Package relationships to the Package map
 * before this processing.
 */
package com.cyrenia.modules.bolero.maps;

import com.cyrenia.modules.bolero.BoleroImport;
import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciPackage;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TextDocumentMap extends AbstractMap {

	public TextDocumentMap() {
		super();
	}

	/**
	 * @see com.cyrenia.modules.bolero.maps.ElementMap#getName()
	 */
	public String getName() {
		return "TextDocumentMap";
	}

	/**
	 * @param xmlElement Element
	 * @return ElementMap
	 * @see com.cyrenia.modules.bolero.maps.ElementMap#getPreElementMap(Element)
	 */
	public ElementMap getPreElementMap(Element xmlElement) {
		// Only a Relationship child whose class short name is "Package" is redirected to the
		// Package map; every other child falls back to the superclass choice.
		if (xmlElement.getTagName().equals("Relationship") &&
				(getShortNameForClassOfElement(xmlElement).equals("Package"))) {
			return getMapFor(this, "Package");
		} else
			return super.getPreElementMap(xmlElement);
	}

	protected Object processElement(Element e, Object mapData) {

		SciModel aModel = null;
		SciFactory aFactory = null;
		boolean aCreateNewFile = false;

		// The java factory is fetched up front; it is used later only to create the temporary
		// file.
		aModel = SciModelAccess.getModel();
		aFactory = aModel.getFactory("java");

		String aName = "";
		String aExt = "";
		String aContent = "";

		NodeList aNodeList = e.getChildNodes();

		// Each String child supplies one value, in priority order: a non-empty name_0, else a
		// non-empty fileTypeExtension_0, else text_0. A later child overwrites an earlier one. For
		// example, three children carrying name_0 "notes", fileTypeExtension_0 "txt" and text_0
		// "hello" yield notes, txt and hello.
		for (int childElement = 0; childElement < aNodeList.getLength(); childElement++) {
			Node aNode = aNodeList.item(childElement);
			if (!(aNode instanceof Element))
				continue; // can be text

			// check for Null attribute
			String aNullStr = null;
			Attr theAttr = ((Element) aNode).getAttributeNode("Null");
			if (theAttr != null) {
				aNullStr = theAttr.getValue();
			}
			if (aNullStr != null && aNullStr.equalsIgnoreCase("true"))
				continue;

			String aElementName = ((Element) aNode).getTagName();

			// decodeNames runs on each child before any of its attributes are read, so the values
			// below come from the processed element.
			BoleroUtil.decodeNames((Element) aNode);

			// now handle the element
			if (aElementName.equals("String")) {
				// take the name
				String aResultForName = null;
				theAttr = ((Element) aNode).getAttributeNode("name_0");
				if (theAttr != null) {
					aResultForName = theAttr.getValue();
				}
				if (aResultForName != null && aResultForName.length() > 0) {
					aName = aResultForName;
				} else {
					// take the fileTypeExtension_0
					String aResultExt = null;
					theAttr = ((Element) aNode).getAttributeNode("fileTypeExtension_0");
					if (theAttr != null) {
						aResultExt = theAttr.getValue();
					}
					if (aResultExt != null && aResultExt.length() > 0) {
						aExt = aResultExt;
					} else {
						String aResultText = null;
						theAttr = ((Element) aNode).getAttributeNode("text_0");
						if (theAttr != null) {
							aResultText = theAttr.getValue();
						}
						// text_0 is accepted even when empty, unlike the name and extension, which
						// must be non-empty to be taken.
						if (aResultText != null)
							aContent = aResultText;
						else {
							// we do not know about additional properties
							BoleroImport.printInformationMessage(2,
								"Non supported property of TextDocument, ignored: " + aNode.toString());

						}
					}
				}
			}
		}

		String aOIDStr = null;
		Attr theAttr = e.getAttributeNode("OID");
		if (theAttr != null) {
			aOIDStr = theAttr.getValue();
		}

		// The extension alone decides whether a file is written. An OID that is null or empty
		// skips the processed/unprocessed marking in both branches.
		if (BoleroUtil.isTogetherFileExtension(aExt)) {
			aCreateNewFile = true;
			if (aOIDStr != null && aOIDStr.length() > 0) {
				ObjectIndexMap.setObjectProcessed(aOIDStr);
			}
		} else {
			BoleroImport
				.printInformationMessage(
					1,
					"TextDocument is not Together's diagram ignored on import (saved for export): " + aName + "."
						+ aExt);
			// hash non processed element (it will have to be used for export or ignored)
			if (aOIDStr != null && aOIDStr.length() > 0) {
				ObjectIndexMap.setObjectProcessed(aOIDStr, false);
			}
		}

		if (aCreateNewFile) {
			try {
				SciPackage aResidingPackage = BoleroUtil.findResidingPackageFor(e);
				if (aResidingPackage == null) {
					BoleroImport.printInformationMessage(3, "Internal Error: Null residing package for text document");
					return mapData; // we do not have to bother about it
				}
				// paste a temporary file only to learn the package's directory
				SciFile aFile = aFactory.newFile();
				aFile = (SciFile) aResidingPackage.paste(aFile, null, false);
				String aFileName = aFile.getQualifiedName();
				aFile.delete();
				// modify name
				int lastSlashIdx = aFileName.lastIndexOf(File.separatorChar);
				String aDirName = "";
				if (lastSlashIdx != -1) {
					aFileName = aFileName.substring(0, lastSlashIdx + 1);
					aDirName = aFileName;
				}
				aFileName += aName + "." + aExt;
				// Rejects names that resolve outside the package directory. For example, with the
				// directory /p/src/a/ and the name "../b", the canonical path /p/src/b.txt does
				// not start with /p/src/a/, so nothing is written.
				if (!isInsideDirectory(aDirName, aFileName)) {
					BoleroImport.printInformationMessage(3,
						"TextDocument name points outside its package directory, ignored: " + aName + "." + aExt);
					return mapData;
				}
				// Pending IDE edits are saved before the file is written directly to disk with
				// FileWriter.
				IdeAccess.getIdeManager().saveAll();
				FileWriter aFileWriter = new FileWriter(aFileName);
				aFileWriter.write(aContent);
				aFileWriter.close(); // writes to disk
				// On success the method returns the closed FileWriter instead of the incoming
				// data.
				mapData = aFileWriter;
			} catch (Exception gfe) {
				BoleroImport
					.printInformationMessage(3,
						"Internal Error: SCI Exception occured (Text document creation), see console window for stack trace");
				System.out.println("GenericFactoryException " + gfe.getMessage());
				gfe.printStackTrace();
			}
		}
		return mapData;
	}

	/**
	 * Both paths are made absolute and canonical, so "." and ".." segments are resolved. A
	 * separator is then appended to the directory so that /p/pkg does not match /p/pkg2/x.txt. An
	 * IOException from canonicalisation propagates to the caller.
	 */
	private static boolean isInsideDirectory(String dirName, String fileName) throws IOException {
		String aDir = new File(dirName).getAbsoluteFile().getCanonicalPath();
		String aFile = new File(fileName).getAbsoluteFile().getCanonicalPath();
		if (!aDir.endsWith(File.separator))
			aDir += File.separator;
		return aFile.startsWith(aDir);
	}

}
