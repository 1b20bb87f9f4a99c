/*
 * Sets up a modelling pattern that collects two class names in the IDE inspector. On apply it
 * builds or reuses a description class and an assess interface, tags their stereotypes, adds fixed
 * attributes and operations, and joins them with a 0..1 association. prepare must run first: it
 * seeds both name properties, remembers the selected class if there is one, and builds the
 * inspector page. apply then re-checks the names with canApply, drops the inspector listeners and
 * edits the model.
 */
package com.cyrenia.modules.patterns.UNIVERSAL.CLASS.Coad_Classes.Description;

import com.cyrenia.modules.patterns.UNIVERSAL.CLASS.ClassPatternBase;
import com.cyrenia.modules.patterns.UNIVERSAL.PatternBaseException;
import com.cyrenia.modules.patterns.UNIVERSAL.PatternUIBuilder;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.pattern.SciPattern;

import java.util.Vector;

/**
 * Creates a description class together with its assess plug-in point interface.
 */

public class Pattern extends ClassPatternBase implements SciPattern {
	private static final String PATTERN_NAME
		 = "Description";

	/**
	 * Set by initializeInspector and cleared by apply, finalize or a UI build failure; null means
	 * there are no listeners left to remove.
	 */
	private PatternUIBuilder myUIBuilder = null;

	/**
	 * Holds the class that was selected when prepare ran, or null; when null, apply resolves the
	 * class by the entered name instead of renaming.
	 */
	private SciClass myDescriptionClass = null;
	private SciClass myAssessClass = null;

	// properties, names of properties
	private static final String DESCRIPTION_NAME = "Description Name";
	/**
	 * These property keys are also the field labels shown in the inspector page.
	 */
	private static final String ASSESS_INTERFACE_NAME = "Assess Interface Name";

	/**
	 * Default description name, used when prepare finds no selected class.
	 */
	private static final String DESCRIPTION = "Description";
	private static final String TYPE = "type";

	/**
	 * Default assess interface name, always set by prepare.
	 */
	private static final String IASSESS = "IAssess";

	public Pattern() {
		setPatternDisplayName(PATTERN_NAME);
	}

	// make changes
	public void apply() {
		// Names may have been edited since prepare, so they are validated again; invalid names
		// leave the model untouched.
		if (!canApply())
		{
			return;
		}

		super.apply();


		if (myUIBuilder != null)
		{
			// Stops listening to the two name properties before the model is edited, then drops
			// the builder so finalize does not remove them a second time.
			myUIBuilder.removeAllListenedInspectorProperties();
			myUIBuilder = null;
		}

		String descriptionName = getStringPropertyValue(DESCRIPTION_NAME);
		String assessName = getStringPropertyValue(ASSESS_INTERFACE_NAME);

		// renames the DESCRIPTION class as described by inspector if this base class already exists
		// creates new class otherwise
		if (myDescriptionClass != null)
		{
			myDescriptionClass.setName(descriptionName);
			// setName may not take effect, so the name is read back; on mismatch a message is
			// printed and apply carries on with the old name.
			if (!myDescriptionClass.getName().equals(descriptionName)) {
				IdeMessageManagerAccess.printMessage(3,
					"Couldn't rename class.");
			}
		}
		else
		{
			myDescriptionClass = getClassByName(descriptionName, false);
		}
		// Of the two lookups, only this one for the assess class passes true.
		myAssessClass = getClassByName(assessName, true);

		myAssessClass.getTagList().setTagValue("stereotype", "plug-in point");
		myDescriptionClass.getTagList().setTagValue("stereotype", "description");

		// DESCRIPTION
		pasteNewAttribute(myDescriptionClass, "type"); 
		pasteNewAttribute(myDescriptionClass, "Description"); 
		pasteNewAttribute(myDescriptionClass, "itemNumber"); 
		pasteNewAttribute(myDescriptionClass, "defaultValue"); 

		// relations
			// DESCRIPTION
			// one-to-zero..one 
		SciElement link = null;
		// For example, an assess name of "IAssess" gives the association attribute "lnkIAssess".
		String attrName = "lnk" + assessName;
			link = createLinkByPattern("Default Association",
				myDescriptionClass, myAssessClass, attrName, false);
			// On link failure the classes, stereotypes and attributes already added stay, but none
			// of the operations below are added.
			if (link == null)
				return;
			link.getTagList().setTagValue("supplierCardinality", "0..1");

//Operations------------------

		pasteNewOperation(myDescriptionClass, "assessWithPlugInElseDefault"); 
		pasteNewOperation(myDescriptionClass, "assessAcrossPPTs"); 
		pasteNewOperation(myDescriptionClass, "findAvailable"); 
		pasteNewOperation(myDescriptionClass, "calcQtyAvailable"); 

			//IAssess
			pasteNewOperation(myAssessClass, "assess"); 


			// applicability operations
			pasteNewOperation(myDescriptionClass, "calcTotalFor","int"); 
			pasteNewOperation(myDescriptionClass, "listPPT", "int"); 
			SciElement listDescs = pasteNewOperation(myDescriptionClass,
					"listDescs", "int");
			// Only listDescs and assessAcrossDescs get property 5 set to true.
			listDescs.setProperty(5, true);

			SciElement assessAcrossDescs = pasteNewOperation(myDescriptionClass,
					"assessAcrossDescs", "int");
			assessAcrossDescs.setProperty(5, true);
	}

	/**
	 * Empty hook, called as the last step of prepare.
	 */
	protected void assignActivityResponse() {
	}

	// checks preconditions for making changes
	public boolean canApply() {
		try {
			// A PatternBaseException from any of these checks turns into a false result.
			String descriptionName = classNameShouldBeCorrect(DESCRIPTION_NAME);
			String assessName = classNameShouldBeCorrect(ASSESS_INTERFACE_NAME);
			// For example, "Foo" for both names makes canApply return false.
			if (descriptionName.equals(assessName))
			{
				throw new PatternBaseException("Names should be different");
			}
			// The rename check applies only when a class was selected in prepare.
			if ((myDescriptionClass != null)
				&&(!myDescriptionClass.canSetName(descriptionName)))
			{
				throw new PatternBaseException("Cannot rename class to " + descriptionName);
			}

			return true;
		}
		catch (PatternBaseException e) {
			return false;
		}
	}

	protected void finalize() throws Throwable {
		super.finalize();
		// Removes the listeners if apply never ran and cleared the builder.
		if (myUIBuilder != null)
		{
			myUIBuilder.removeAllListenedInspectorProperties();
			myUIBuilder = null;
		}
		myDescriptionClass = null;
		myAssessClass = null;
	}

	// creates UI for PropertiesInspector
	protected void initializeInspector() {
		try {
			myUIBuilder = null;
			myUIBuilder = createUIBuilder(true);
			String pageName1 = "Pattern properties";
			// Any null result aborts the build; the catch drops the builder and clears the
			// inspector so no half-built page remains.
			if (myUIBuilder.addInspectorPage(pageName1, 0) == null)
				throw new PatternBaseException("Cannot create pattern UI.");
			if (myUIBuilder.addPropertyToPage(pageName1,
				DESCRIPTION_NAME, DESCRIPTION_NAME, 0) == null) {
				throw new PatternBaseException("Cannot create pattern UI.");
			}
			if (myUIBuilder.addPropertyToPage(pageName1,
				ASSESS_INTERFACE_NAME, ASSESS_INTERFACE_NAME, 0) == null) {
				throw new PatternBaseException("Cannot create pattern UI.");
			}
			myUIBuilder.setCreatedPatternUI();
			Vector inspectorPropertiesVector = new Vector();
			inspectorPropertiesVector.addElement(DESCRIPTION_NAME);
			inspectorPropertiesVector.addElement(ASSESS_INTERFACE_NAME);
			// Registers the two name keys as listened properties; apply removes them again.
			myUIBuilder.assignListenedInspectorProperties(inspectorPropertiesVector);
		}
		catch (PatternBaseException e) {
			myUIBuilder = null;
			getIdeInspector().clear();
		}
	}

	// overrided method for initialization of Pattern
	public boolean prepare() {
		try {
			super.prepare();
			notImplementedForIDL();

			//if selected element is Class then we have another names
			SciElement testElement = getElement();
			// A selected class supplies its own name as the default; otherwise the default is
			// "Description".
			if ((testElement instanceof SciClass)) {
				setPropertyValue(DESCRIPTION_NAME, testElement.getName());
				myDescriptionClass = (SciClass)testElement;
			} else {
				setPropertyValue(DESCRIPTION_NAME, DESCRIPTION);
				myDescriptionClass = null;
			}

			// The assess class is never taken from the selection; apply resolves it by name each
			// time.
			setPropertyValue(ASSESS_INTERFACE_NAME, IASSESS);
			myAssessClass = null;

			initializeInspector();

			assignActivityResponse();

			return true;
		}
		catch (PatternBaseException e) {
			return false;
		}
	}
}
