package com.cyrenia.modules.interchange.xmi.framework;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.util.file.FileName;
import com.cyrenia.together.util.xml.XMLEntityResolver;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Returns the DTD file read when validating exported
 * xml files.
 */
public class XMIEntityResolver extends XMLEntityResolver  {
	// The name of the DTD mapping file
	public static final String MY_DTDMAPPING_FILE_NAME = "UMLDTDMapping.config";

	// The location of the DTD mapping file
	public static final String DTDMAPPING_FILE_LOCATION = 
			FileName.toSystemNeutral("/modules/com/cyrenia/modules/interchange/");
	
	/**
	 * Set only by resolveEntity; it stays null until the first resolution.
	 */
	public String homeDir;
	/**
	 * Constructor for XMIEntityResolver
	 */
	public XMIEntityResolver() {
		// Passes the mapping file name to the base resolver, whose myProperties holds the
		// VendorDTDMap entries read from it.
		super(null, MY_DTDMAPPING_FILE_NAME);
	}

	/**
	 * Return the the DTD file that will be validated against
	 * the exported xml file.
	 */
	public InputSource getResource(String publicID) {
		FileInputStream fis = null;
		try {
			// The publicID argument is used as a file path, not as an XML public identifier.
			fis = new FileInputStream(publicID);
		} catch (FileNotFoundException e) {
			// A missing file gives null rather than an exception, which leaves SAX to fall back to
			// its default resolution.
			return null;
		}
		return new InputSource(fis);
	}

	/**
	 * Return the the DTD file that will be validated against
	 * the exported xml file.
	 */	
	public InputSource resolveEntity(String publicID, String systemID) 
		throws SAXException, IOException {
		String key;
		VendorDTDMap map = null;
		// Every entry is checked and the last match wins, so if two mapped ids are both suffixes
		// of systemID, which one is used depends on Hashtable enumeration order.
		for (Enumeration e = myProperties.keys(); e.hasMoreElements();) {
			key = (String)e.nextElement();
			VendorDTDMap m = (VendorDTDMap)myProperties.get(key);
			// Match when the requested systemID ends with the mapped system id
			if (systemID.endsWith(m.mySystemID)) {
				map = m;
			} 
		}
	
		if (map == null) {
			// An unmapped DTD aborts parsing, because it is never fetched from its original
			// location.
			throw new IOException("No redirecion of DTD is defined");
		}
		homeDir = IdeAccess.getIdeManager().getHomeDirectory();
		// The path is home directory + module location + local file name; with home "/opt/t" this
		// gives "/opt/t/modules/com/cyrenia/modules/interchange/" followed by the mapped
		// file.
		return getResource(homeDir+XMIEntityResolver.DTDMAPPING_FILE_LOCATION+map.myLocalMap);		
	}
}
