package com.cyrenia.modules.doorslink;

import com.cyrenia.modules.gendoc.api.GenDocContext;
import com.cyrenia.modules.gendoc.api.VisitorAdapter;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Hashtable;

/**
 * A simple visitor used for traversing model hierarchy
 */

public class ModelTraverser extends VisitorAdapter {
	/** Element numbers to test */
	public static Hashtable m_testedElements = null;

	/** True in order to include elements into hashtable of tested elements */
	private static boolean m_includeElementEnabled = false;

	public ModelTraverser() {
		super();
	}

	/**
	 * Runs the traverser and collects the model elements that have
	 * an element ID into the given hashtable.
	 */
	public static boolean checkElements(Hashtable elements) {
		// initialize static data
		m_testedElements = elements;
		// In collecting mode every visited element with an ID is added to the given hashtable.
		m_includeElementEnabled = true;

		// travel into the model to look for required element numbers
		ModelTraverser traverser = new ModelTraverser();
		traverser.run();

		// release static data and return success/failure
		m_testedElements = null;
		// The hashtable is released, but the collecting flag stays true until findElementByID
		// resets it.
		return traverser.hasSucceeded();
	}

	public static RwiElement findElementByID(String elementID) {
		ModelElement modelElement = new ModelElement(elementID);

		// initialize static data
		m_testedElements = new Hashtable();
		m_testedElements.put(elementID, modelElement);
		// Search mode: only the one requested ID is present, and the traversal fills in its
		// rwiElement.
		m_includeElementEnabled = false;

		// travel into the model to look for required element numbers
		ModelTraverser traverser = new ModelTraverser();
		traverser.run();

		// release static data and return found element
		m_testedElements = null;
		// Null when no model element carries the requested ID.
		return modelElement.rwiElement;
	}

	/**
	 * Checks whether the element's number is one of the tested elements.
	 * If so, the element is stored in the matching tested element.
	 * @param rwiElement the model element to check.
	 */
	private static boolean findTestedElement(RwiElement rwiElement) {
		String elementID;

		// use object's number as it's identifier (first packages then all other); a package
		// without its physical diagram has none
		if (rwiElement instanceof RwiPackage)
			elementID = (((RwiPackage)rwiElement).getPhysicalDiagram() == null) ? null
				: ((RwiPropertyMap) ((RwiPackage)rwiElement).getPhysicalDiagram()).getProperty("number");
		else
			elementID = ((RwiPropertyMap)rwiElement).getProperty("number");
		// A missing number property becomes an empty string, which the prefix test below rejects.
		elementID = (elementID != null)? elementID.trim() : new String();

		// accept standard numbers only
		if (elementID.length() > "TID".length() && 
			elementID.startsWith("TID")) {
			// Matching is exact after trimming, so the tested IDs must be stored trimmed too.
			ModelElement modelElement = (ModelElement)m_testedElements.get(elementID);
			if (modelElement == null)
				return false;
			// If several elements share the number, the last one visited wins.
			modelElement.rwiElement = rwiElement;
			return true;
		}
		return false;
	}

	/** Includes this diagram in the traverser's iteration. */
	public String includeDiagram(GenDocContext context) {
		return includeElement(context);
	}

	/** Includes this node in the traverser's iteration. */
	public String includeDiagramNode(GenDocContext context) {
		return includeElement(context);
	}

	/** 
	 * Adds this model element to hashtable of tested elements,
	 * if it has an element ID
	 */
	private String includeElement(GenDocContext context) {
		if (m_includeElementEnabled) {
			// Only looked up while collecting; in search mode nothing is added to the table.
			String elementID = DTLAdapter.provideElementID(context);
			if (elementID.length() > 0)
				m_testedElements.put(elementID, new ModelElement(elementID, context.getRwiElement()));
		}
		// An empty string is returned whether or not the element was added.
		return new String();
	}

	/** Includes this member in the traverser's iteration. */
	public String includeMember(GenDocContext context) {
		return includeElement(context);
	}

	/** Includes this package in the traverser's iteration. */
	public String includePackage(GenDocContext context) {
		return includeElement(context);
	}

	/** Includes this node in the traverser's iteration. */
	public String includePackageNode(GenDocContext context) {
		return includeElement(context);
	}

	/** Includes this node in the traverser's iteration. */
	public String includeSubNode(GenDocContext context) {
		return includeElement(context);
	}

	/** Is this diagram node one of the tested elements? */
	public String isDiagramNodeRequired(GenDocContext context) {
		return isElementRequired(context);
	}

	/** Is this diagram one of the tested elements? */
	public String isDiagramRequired(GenDocContext context) {
		return isElementRequired(context);
	}

	/** Is this element one of the tested elements? */
	private String isElementRequired(GenDocContext context) {
		// The traverser is given the strings "yes" or "no" rather than a boolean.
		return findTestedElement(context.getRwiElement())? "yes" : "no";
	}

	/** Is this member one of the tested elements? */
	public String isMemberRequired(GenDocContext context) {
		return isElementRequired(context);
	}

	/** Is this package node one of the tested elements? */
	public String isPackageNodeRequired(GenDocContext context) {
		return isElementRequired(context);
	}

	/** Is this package one of the tested elements? */
	public String isPackageRequired(GenDocContext context) {
		return isElementRequired(context);
	}

	/** Is this sub node one of the tested elements? */
	public String isSubNodeRequired(GenDocContext context) {
		return isElementRequired(context);
	}

	/** Shows the error message in a modal dialog box */
	protected void showErrorMessage(String errMsg) {
		super.m_windowManager.showMessageDialog("Together-DOORS Link",
										3, errMsg);
	}
}
