package com.cyrenia.modules.doorslink;

import com.cyrenia.modules.gendoc.api.GenDocContext;
import com.cyrenia.modules.gendoc.utils.MiscUtils;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiMemberReference;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiNodeReference;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiReference;

import java.util.Hashtable;

/**
 * Deliver custom methods used in DTL scanners.
 */
public class DTLAdapter {

	// This property contains the ID
	public static final String RWI_ELEMENT_ID_PROPERTY = "number"; //$NON-NLS-1$

	// Prefix of new generated IDs
	public static final String ID_PREFIX = "TID"; //$NON-NLS-1$

	// Last scanned time as number in milliseconds.
	private static long m_lastScannedTime = 0;

	// Used to calculate new ID.
	// Counter is increased if
	// id is generated in the same milliseconds
	private static long m_counter = 0;

	static final String YES = "yes"; //$NON-NLS-1$
	static final String NO = "no"; //$NON-NLS-1$

	// If it's false, generation of documentation in DTL
	//               will scan whole architecture.
	// If it's true, only appropriate parts of architecture
	//               will be scanned
	public static boolean m_synchronizationMode = false;

	// Origin object of the scope being scanned.
	public static Object m_scopeOriginRwiObject = null;

	// Hashtable storing elements, which will be scanned.
	// keys of this Hashtable are id of Together Java elements
	public static Hashtable m_scopeOriginElements = null;

	/**
	 * If synchronization mode is true, return no.
	 * If origin object is null, return yes.
	 * If MemberRef or NodeRef is accessible, check if it is
	 * in origin scope. Otherwise check object itself.
	 */
	public String belongToOriginObject(GenDocContext context) {
		// In synchronization mode scope is decided by IDs through isOriginObject and
		// relateToOriginObject, so nesting checks always answer "no".
		if (m_synchronizationMode)
			return NO;

		if (m_scopeOriginRwiObject == null)
			return YES;

		// A diagram reference is preferred over the model element, so the walk follows the diagram
		// hierarchy when one is present.
		Object rwiObject = context.getRwiReference();
		if (rwiObject == null)
			rwiObject = context.getRwiElement();

		if (checkNesting(rwiObject, m_scopeOriginRwiObject))
			return YES;
		return NO;
	}

	/**
	 * Check if objects belong to one another scope
	 */
	private boolean checkNesting(Object rwiObjectA, Object rwiObjectB) {
		// Walks up from A until it reaches B by identity; A itself is never compared, so an object
		// does not nest in itself and the result is false when A equals B.
		do {
			rwiObjectA = getContainingRwiObject(rwiObjectA);
			if (rwiObjectA == null)
				return false;
		} while (rwiObjectA != rwiObjectB);
		return true;
	}

	/**
	 * If origin object is null, return no.
	 * If origin object is accessible, check containment.
	 * If MemberRef or NodeRef is accessible, take it to check containment.
	 * Otherwise take element itself to check containment.
	 */
	public String containOriginObject(GenDocContext context) {
		if (m_synchronizationMode)
			return NO;
		if (m_scopeOriginRwiObject == null)
			return NO;

		Object rwiObject = context.getRwiReference();
		if (rwiObject == null)
			rwiObject = context.getRwiElement();

		if (checkNesting(m_scopeOriginRwiObject, rwiObject))
			return YES;
		return NO;
	}

	/**
	 * Replace EOLN's with spaces and remove extra blanks from the parameter value.
	 * Remove the blanks from both ends of the resulting string.
	 * Cut off the string to 1024 characters.
	 * Replace back-slashes with double back-slashes.
	 * Replace apostrophes with "\'".
	 * Replace double quotes with "\"".
	 */
	public String convertText(GenDocContext context) {
		String text = context.getParameter1();
		// Line breaks are folded before trimming and squeezing spaces, so "a\r\nb" becomes "a b".
		text = MiscUtils.replaceChar(text, '\n', " "); //$NON-NLS-1$
		text = MiscUtils.replaceChar(text, '\r', ""); //$NON-NLS-1$
		text = MiscUtils.removeExtraSpaces(text.trim());
		// The cut happens before escaping, so the returned string can exceed 1024 characters once
		// backslashes and quotes are doubled.
		if (text.length() > 1024)
			text = text.substring(0, 1024);
		// Backslashes are escaped first; doing it later would double the backslashes added for the
		// quotes.
		text = MiscUtils.replaceChar(text, '\\', "\\\\"); //$NON-NLS-1$
		text = MiscUtils.replaceChar(text, '\'', "\\\'"); //$NON-NLS-1$
		text = MiscUtils.replaceChar(text, '"', "\\\""); //$NON-NLS-1$
		return text;
	}

	/**
	 * Return container object of given rwi object.
	 */
	private Object getContainingRwiObject(Object rwiObject) {
		Object rwiContainingObject = null;
		// Unrecognised types yield null, which ends a checkNesting walk with false.
		if (rwiObject instanceof RwiPackage
			|| rwiObject instanceof RwiDiagram) {
			rwiContainingObject = ((RwiContainer)rwiObject).getContainingPackage();
		}
		else if (rwiObject instanceof RwiNode) {
			// Inner classes resolve to their outer node before their package.
			rwiContainingObject = ((RwiNode)rwiObject).getContainingNode();
			if (rwiContainingObject == null)
				rwiContainingObject = ((RwiNode)rwiObject).getContainingPackage();
		}
		else if (rwiObject instanceof RwiMember) {
			rwiContainingObject = ((RwiMember)rwiObject).getContainingNode();
		}
		else if (rwiObject instanceof RwiNodeReference) {
			rwiContainingObject = ((RwiNodeReference)rwiObject).getContainingNodeReference();
			if (rwiContainingObject == null)
				rwiContainingObject = ((RwiNodeReference)rwiObject).getContainingDiagram();
		}
		else if (rwiObject instanceof RwiMemberReference) {
			rwiContainingObject = ((RwiMemberReference)rwiObject).getContainingNodeReference();
		}
		else if (rwiObject instanceof RwiReference) {
			rwiContainingObject = ((RwiReference)rwiObject).getContainingDiagram();
		}
		return rwiContainingObject;
	}

	/**
	 * Retrieve the ID.
	 * For packages it looks for the diagram, for elements for the element itself.
	 */
	public static String getElementID (RwiElement rwiElement) {
		// Package IDs live on the package's physical diagram, so both this and provideElementID
		// read "number" from there rather than from the package.
		RwiPropertyMap map = rwiElement;
		if (map != null) {
			if (map instanceof RwiPackage) {
				String name = map.getProperty("$fullName"); //$NON-NLS-1$
				// A package with an empty full name gets no ID at all, in this method and in
				// provideElementID.
				if (name == null || name.trim().length() == 0)
					return new String();
				map = ((RwiPackage)map).getPhysicalDiagram();
			}
			if (map != null) {
				String id = map.getProperty(RWI_ELEMENT_ID_PROPERTY);
				id = (id != null) ? id.trim() : new String();
				// Only a value longer than the prefix and starting with "TID" counts as an ID; a
				// bare "TID" or foreign value is treated as absent.
				if (id.length() > ID_PREFIX.length() && id.startsWith(ID_PREFIX))
					return id;
			}
		}
		return new String();
	}

	/**
	 * If synchronization mode is true, compare element ID
	 * to ID's stored in Hashtable containing them.
	 * If synchronization mode is false, compare RwiObject.
	 */
	public String isOriginObject(GenDocContext context) {
		boolean result = false;
		if (m_synchronizationMode) {
			RwiElement rwiElement = context.getRwiElement();
			// A package with no containing package is the root and always counts as the origin in
			// synchronization mode.
			if (rwiElement instanceof RwiPackage
				&& ((RwiPackage)rwiElement).getContainingPackage() == null)
				result = true;
			else {
				String id = provideElementID(context);
				// m_scopeOriginElements must be set before synchronization mode is turned on,
				// otherwise this dereferences null.
				result = (m_scopeOriginElements.get(id) != null);
			}
		}
		else {
			Object rwiObject = context.getRwiReference();
			if (rwiObject == null)
				rwiObject = context.getRwiElement();
			result = (rwiObject == m_scopeOriginRwiObject);
		}
		return (result) ? YES : NO;
	}

	/**
	 * Retrieve the ID. If it doesn't exists it will be created.
	 * For packages it looks for the diagram, for elements for the element itself.
	 */
	public static String provideElementID (GenDocContext context) {
		RwiPropertyMap map = context.getRwiElement();
		if (map instanceof RwiPackage) {
			String name = map.getProperty("$fullName"); //$NON-NLS-1$
			if (name == null || name.trim().length() == 0)
				return new String();
			map = ((RwiPackage)map).getPhysicalDiagram();
		}
		if (map == null)
			return new String();

		String id = map.getProperty(RWI_ELEMENT_ID_PROPERTY);
		id = (id != null) ? id.trim() : new String();
		if (id.length() > ID_PREFIX.length() && id.startsWith(ID_PREFIX))
			return id;

		// A new ID is "TID" plus the hex milliseconds; a second ID within the same millisecond
		// gets the hex counter appended, e.g. time 0x18f and counter 1 give "TID18f1".
		long time = System.currentTimeMillis();
		id = new StringBuffer(ID_PREFIX).append(Long.toHexString(time)).toString();
		// The counter is static and not synchronized, so uniqueness holds only for calls on one
		// thread.
		if (time == m_lastScannedTime) {
			id = new StringBuffer(id).append(Long.toHexString(++m_counter)).toString();
		}
		else {
			m_lastScannedTime = time;
			m_counter = 0;
		}
		// The generated ID is written back into the element so later lookups return the same
		// value.
		map.setProperty(RWI_ELEMENT_ID_PROPERTY, id);
		return id;
	}

	/**
	 * If sych mode (2 way) is on, element ID. If it is found
	 * in hashtable consisting appropiate IDs, relation is.
	 * In other case, check objects itself
	 */
	public String relateToOriginObject(GenDocContext context) {
		// With no origin set and synchronization off, everything relates.
		boolean result = true;
		if (m_synchronizationMode) {
			String originID = provideElementID(context);
			result = (m_scopeOriginElements.get(originID) != null);
		}
		else if (m_scopeOriginRwiObject != null) {
			Object rwiObject = context.getRwiReference();
			if (rwiObject == null)
				rwiObject = context.getRwiElement();
			// Outside synchronization mode, an element relates when it is the origin, lies inside
			// it, or contains it.
			result = (rwiObject == m_scopeOriginRwiObject ||
				checkNesting(rwiObject, m_scopeOriginRwiObject) ||
				checkNesting(m_scopeOriginRwiObject, rwiObject));
		}
		return (result) ? YES : NO;
	}
}
