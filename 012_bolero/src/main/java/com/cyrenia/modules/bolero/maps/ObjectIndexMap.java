/*
 * Keeps one index of repository objects keyed by OID, held in static state that all maps share
 * during an import. processElement first clears that state. It then reads each child element's
 * OID, ROFile and KeyFile attributes into the index and starts a progress indicator sized to the
 * number of entries read. Other maps later look up file names by OID, register the model objects
 * they build with addObject, and flag OIDs as processed. Each counted addObject call advances the
 * indicator, and stopProgress ends it.
 */
package com.cyrenia.modules.bolero.maps;

import com.cyrenia.modules.bolero.BoleroImport;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.progress.IdeProgress;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ObjectIndexMap extends AbstractMap {
	
	// Index information per OID:
		//	- ObjectID
		// - Name of the RO file
		// - Name of the KEY file
	private static Hashtable myObjectIndex = new Hashtable();
	/**
	 * Holds the built object for each OID, kept apart from the index so an OID can be listed in
	 * the index before anything is built for it.
	 */
	private static Hashtable myObjectTable = new Hashtable();
	
	/**
	 * Stays null until processElement starts the indicator, so counting in addObject and
	 * stopProgress do nothing before then.
	 */
	private static IdeProgress progress = null;

	/**
	 * Lists only OIDs that have a stored object, not every OID in the index.
	 */
	public static Enumeration OIDs () {
		return myObjectTable.keys();
	}
	
	public static void addObject (String OID, Object data) {
		addObject(OID, data, true);
	}

	/**
	 * A null object is only reported and is not stored, so a later getObject for that OID still
	 * throws. Passing false for increaseIndicator stores the object without advancing the progress
	 * count.
	 */
	public static void addObject (String OID, Object data, boolean increaseIndicator) {
		if (data == null)
			BoleroImport.printInformationMessage(3, "There is no collected Data for the element OID "+OID);
		else {
			myObjectTable.put(OID, data);
			if (increaseIndicator) {
				if (progress != null)
					progress.setCount(progress.getCount() + 1);
			}
		}
	}
	
	/**
	 * Stores the DOM element itself as the object for its OID attribute; an element without that
	 * attribute raises IllegalArgumentException.
	 */
	public static void addObject (Element e) {
		String OID = null;

		Attr theAttr = e.getAttributeNode("OID");
		if (theAttr != null)
			OID = theAttr.getValue();

		if (OID == null)
			throw new IllegalArgumentException("Element has no OID attribute");
		addObject(OID, e);
	}
	
	/**
	 * Throws NoSuchElementException when the OID is not in the index; an indexed OID whose KeyFile
	 * attribute was absent yields null.
	 */
	public static String getKeyFileFor (String OID) throws NoSuchElementException{
		IndexTableNode node;
		
		if ((node = (IndexTableNode)myObjectIndex.get(OID)) == null)
			throw new NoSuchElementException("No element defined for "+OID);
		return node.myKeyFile;
	}
	
	public String getName() {
		return "ObjectIndexMap";
	}

	/**
	 * Scans the index rather than the object table, so an OID that has a stored object but was
	 * never marked processed is still returned.
	 */
	public static Vector getNonprocessedOIDs() {
		String theKey;
		Vector result = new Vector();
		Enumeration keys = myObjectIndex.keys();
		while (keys.hasMoreElements()) {
			theKey = (String)keys.nextElement();
			IndexTableNode node = (IndexTableNode)myObjectIndex.get(theKey);
			if (!node.isProcessed())
				result.addElement(node.OID());
		}
		return result;
	}
	
	/**
	 * addObject never stores null, so a null lookup here means the OID has no object.
	 */
	public static Object getObject (String OID) throws NoSuchElementException{
		Object result = myObjectTable.get(OID);
		if (result == null)
			throw new NoSuchElementException("No element defined for OID: "+OID);
		return result;
	}

	public ElementMap getPostElementMap(Element e) {
		return null;
	}
	
	public static String getROFileFor (String OID) throws NoSuchElementException{
		
		IndexTableNode node;
		
		if ((node = (IndexTableNode)myObjectIndex.get(OID)) == null)
			throw new NoSuchElementException("No element defined for "+OID);
		return node.myROFile;
	}
	
	/**
	 * Drops the results of any earlier import so the static tables start empty for each new index
	 * element.
	 */
	private void initialize () {
		myObjectIndex.clear();
		myObjectTable.clear();
		progress = null;
	}

	/**
	 * An unknown OID prints a console line and reports false, so callers treat it like an
	 * unprocessed one.
	 */
	public static boolean isObjectProcessed (String OID) {
		IndexTableNode node;

		if ((node = (IndexTableNode)myObjectIndex.get(OID)) == null) {
			System.out.println("Can't mark object processed, OID: "+OID);
			return false;
		}

		return node.isProcessed();
	}
	
	protected Object processElement(Element e, Object mapData) {
		initialize();

		NodeList nodes = e.getChildNodes();
		Node theChild;
		int count = 0;
		String tagName;

		// Only element children are read; text nodes between them are skipped. A repeated OID
		// replaces the earlier entry and resets its processed flag, yet still adds to count.
		for (int i = 0; i < nodes.getLength(); i++) {
			theChild = nodes.item(i);
			if (theChild instanceof Element) {
				Element theElement = (Element)theChild;
				tagName = theElement.getTagName();
				String OID = null, ROFile = null, KeyFile = null;
				Attr theAttr;
				theAttr = ((Element)theChild).getAttributeNode("OID");
				if (theAttr != null)
					OID = theAttr.getValue();
				theAttr = ((Element)theChild).getAttributeNode("ROFile");
				if (theAttr != null)
					ROFile = theAttr.getValue();
				theAttr = ((Element)theChild).getAttributeNode("KeyFile");
				if (theAttr != null)
					KeyFile = theAttr.getValue();
				myObjectIndex.put(OID, new IndexTableNode(OID, ROFile, KeyFile));
				count ++;

			}
		}

		// The total is the number of entries read, and counted addObject calls move the indicator
		// toward it. For example, three child elements give a total of 3, which three counted
		// addObject calls fill.
		progress =
			IdeAccess.getProgressIndicator().start("Bolero", false, count, "{0, number, integer} of {1, number, integer} Objects processed");

		return mapData;
	}

	public static void setObjectProcessed (String OID) {
		setObjectProcessed (OID, true);
	}

	/**
	 * Passing false clears the flag, so that OID shows up again in getNonprocessedOIDs.
	 */
	public static void setObjectProcessed (String OID, boolean mark) {
		IndexTableNode node;

		if ((node = (IndexTableNode)myObjectIndex.get(OID)) == null) {
			System.out.println("Can't mark object processed, OID: "+OID);
			return;
		}

		node.markProcessed(mark);
	}

	public static void stopProgress() {
		if (progress != null)
			progress.stop();
	}

	/**
	 * One index entry: the file names taken from the index element, plus a processed flag that
	 * starts false.
	 */
	class IndexTableNode {
		public String myObjectID;
		public String myROFile;
		public String myKeyFile;
		private boolean myProcessed = false;

		public IndexTableNode (String objectID, String ROFile, String KeyFile) {
			myObjectID = objectID;
			myROFile = ROFile;
			myKeyFile = KeyFile;
			myProcessed = false;
		}
		
		public String OID () {
			return myObjectID;
		}
		
		public boolean isProcessed () {
			return myProcessed;
		}

		public void markProcessed (boolean state) {
			myProcessed = state;
		}
	}

}
