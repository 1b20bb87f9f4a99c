/*
 * Sets up a modelling pattern that collects three class names in the IDE inspector. On apply it
 * builds or reuses a moment-interval class, a detail class and a maker interface, gives them
 * stereotypes, attributes and operations, and joins them with three associations. prepare seeds
 * the names from the selected class or from defaults. It then builds the inspector page by hand
 * from fields bound to getProperties(). apply reads the same property keys back once canApply has
 * validated them. The three class fields carry model elements from prepare to apply, and two
 * static Class fields cache reflective lookups used while building the page.
 */
package com.cyrenia.modules.patterns.UNIVERSAL.CLASS.Coad_Classes.MomentInterval;

import com.cyrenia.modules.patterns.UNIVERSAL.CLASS.ClassPatternBase;
import com.cyrenia.modules.patterns.UNIVERSAL.PatternBaseException;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.property.PropertyMapInspectorProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.pattern.InspectorPatternUI;
import com.cyrenia.openapi.sci.pattern.SciPattern;

import java.util.Vector;

/**
 * Creates a moment-interval class together with its detail class and
 * its make-moment-interval plug-in point interface.
 */

public class Pattern extends ClassPatternBase implements SciPattern {
	private static final String PATTERN_NAME
		 = "MomentInterval from ArchetypesInColor";

	/**
	 * Holds the class selected at prepare, or null; the detail and maker classes are always
	 * resolved by name in apply.
	 */
	private SciClass myMIClass;
	private SciClass myMIDetailClass;
	private SciClass myIMakeMIClass;

	// properties, names of properties
	private static final String MOMENT_INTERVAL = "MomentInterval";
	/**
	 * The "... Name" keys label the inspector fields and index the properties; the plain constants
	 * are their defaults set in prepare.
	 */
	private static final String MOMENT_INTERVAL_NAME = "MomentInterval Name";
	private static final String MI_DETAIL = "MIDetail";
	private static final String MI_DETAIL_NAME = "MI_Detail Name";
	private static final String MAKE_MOMENT_INTERVAL_INTERFACE = "IMakeMomentInterval";
	private static final String MAKE_MOMENT_INTERVAL_INTERFACE_NAME = "MakeMomentInterval Interface Name";

	public Pattern() {
		setPatternDisplayName(PATTERN_NAME);
	}

	// make changes
	public void apply() {
		// Names may have changed since prepare; invalid ones leave the model untouched.
		if (!canApply())
		{
			return;
		}

		super.apply();

		String MIName = getStringPropertyValue(MOMENT_INTERVAL_NAME);
		String MIDetailName = getStringPropertyValue(MI_DETAIL_NAME);
		String MIMakerName = getStringPropertyValue(MAKE_MOMENT_INTERVAL_INTERFACE_NAME);

		// renames the MOMENT_INTERVAL class as described by inspector if this base class already exists
		// creates new class otherwise
		if (myMIClass != null)
		{
			myMIClass.setName(MIName);
			// setName may not take effect, so the name is read back; on mismatch a message is
			// printed and apply continues with the old name.
			if (!myMIClass.getName().equals(MIName)) {
				IdeMessageManagerAccess.printMessage(3,
					"Couldn't rename class.");
			}
		}
		else
		{
			myMIClass = getClassByName(MIName, false);
		}
		myMIDetailClass = getClassByName(MIDetailName, false);
		// Only the maker interface lookup passes true.
		myIMakeMIClass = getClassByName(MIMakerName, true);

		myMIClass.getTagList().setTagValue("stereotype", "moment-interval");

		// MOMENT_INTERVAL
		SciAttribute attribute = getFactory().newAttribute();
		((SciAttribute)((SciContainer)myMIClass).paste(attribute, null, false)).setName("number");
		((SciAttribute)((SciContainer)myMIClass).paste(attribute, null, false)).setName("dateOrDateTimeOrInterval");
		((SciAttribute)((SciContainer)myMIClass).paste(attribute, null, false)).setName("priority");
		((SciAttribute)((SciContainer)myMIClass).paste(attribute, null, false)).setName("total");
		((SciAttribute)((SciContainer)myMIClass).paste(attribute, null, false)).setName("status");


//Operations------------------

		// MIs
		pasteNewOperation(myMIClass, "makeMomentInterval", "int"); 
		// Besides makeMomentInterval, only the applicability operations and the detail's calcTotal
		// below get the "int" argument.
		pasteNewOperation(myMIClass, "addDetail"); 
		pasteNewOperation(myMIClass, "calcTotal"); 
		pasteNewOperation(myMIClass, "recalTotal"); 
		pasteNewOperation(myMIClass, "complete"); 
		pasteNewOperation(myMIClass, "cancel"); 
		//managerial transformations
		pasteNewOperation(myMIClass, "mi_generateNext"); 
		pasteNewOperation(myMIClass, "mi_assessWRTPrior"); 
		pasteNewOperation(myMIClass, "mi_assessWRTNext"); 
		pasteNewOperation(myMIClass, "mi_comparePlanVsActual"); 
			//applicability operations
			SciElement listMIs = pasteNewOperation(myMIClass, "listMIs", "int");
			// Only listMIs and assessAcrossMIs get property 5 set to true.
			listMIs.setProperty(5, true);

			SciElement assessAcrossMIs = pasteNewOperation(myMIClass,
					"assessAcrossMIs", "int");
			assessAcrossMIs.setProperty(5, true);

			// MI_Detail
			myMIDetailClass.getTagList().setTagValue("stereotype", "mi-detail");

		// The detail class gets a calcTotal operation and a qty attribute.
		pasteNewOperation(myMIDetailClass, "calcTotal", "int"); 
		pasteNewAttribute(myMIDetailClass, "qty"); 

			//IMakeMomentInterval
			myIMakeMIClass.getTagList().setTagValue("stereotype", "plug-in point");

			// The plug-in point interface holds a single makeMomentInterval operation.
			pasteNewOperation(myIMakeMIClass, "makeMomentInterval"); 

		// relations
			// MIs (plan to actual)
			// zero..one-to-zero..many 
		SciClass destClass = findClassByName(MIName);
		// The target was looked up by the moment-interval's own name, so when the rename or lookup
		// succeeded this association joins the class to itself; for example, MIName "Sale" gives
		// attribute "lnkSale".
		String attrName = "lnk" + MIName;
		SciElement MILink1 = null;
			MILink1 = createLinkByPattern("Default Association",
				myMIClass, destClass, attrName, false);
			// Each link failure removes the listeners and returns early, so later links are
			// skipped.
			if (MILink1 == null) {
				removeAllListenedInspectorProperties();
				return;
			}
			// The client end is the plan (0..1) and the supplier end is the actual (0..*), so one
			// plan can have many actuals.
			MILink1.getTagList().setTagValue("clientCardinality", "0..1");
			MILink1.getTagList().setTagValue("clientRole", "plan");
			MILink1.getTagList().setTagValue("supplierCardinality", "0..*");
			MILink1.getTagList().setTagValue("supplierRole", "actual");

			// to MI_Detail
			// one-to-one..many 
			destClass = findClassByName(MIDetailName);
			attrName = "lnk" + MIDetailName;
			SciAttribute MILink2 = null;
			// Of the three links, only this one is created with the default-pattern flag set to
			// true.
			boolean defaultPattern = true;
			MILink2 = (SciAttribute)createLinkByPattern("UnifiedAssociationAsVector",
				myMIClass, destClass, attrName, defaultPattern);
			if (MILink2 == null) {
				removeAllListenedInspectorProperties();
				return;
			}
			// Drawn as an aggregation; for example, MIDetailName "MIDetail" gives an associates
			// tag of "<b>MIDetail</b>".
			MILink2.getTagList().setTagValue("shapeType", "AggregationLink");
			MILink2.getTagList().setTagValue("associates", "<b>" + MIDetailName + "</b>");
			// One moment-interval owns one or more details.
			MILink2.getTagList().setTagValue("supplierCardinality", "1..*");
			MILink2.getTagList().setTagValue("clientCardinality", "1");

			// to IMakeMomentInterval
			//  to exactly one 
			destClass = findClassByName(MIMakerName);
			attrName = "lnk" + MIMakerName;
			SciElement MILink3 = null;
			MILink3 = createLinkByPattern("Default Association",
				myMIClass, destClass, attrName, false);
			if (MILink3 == null) {
				removeAllListenedInspectorProperties();
				return;
			}
			// Each moment-interval links to exactly one maker.
			MILink3.getTagList().setTagValue("supplierCardinality", "1");

			// Listeners are removed here once all three links succeed.
			removeAllListenedInspectorProperties();

	}

	/**
	 * Empty hook, called as the last step of prepare.
	 */
	protected void assignActivityResponse() {
	}

	// checks preconditions for making changes
	public boolean canApply() {
		try {
			// A PatternBaseException from any name check makes canApply return false.
			String MIName = classNameShouldBeCorrect(MOMENT_INTERVAL_NAME);
			String MIDetailName = classNameShouldBeCorrect(MI_DETAIL_NAME);
			String MIMakerName = classNameShouldBeCorrect(MAKE_MOMENT_INTERVAL_INTERFACE_NAME);
			// All three pairs are compared; for example, "Sale", "Line" and "Sale" fail because
			// the first and third names match.
			if (MIName.equals(MIDetailName) || MIDetailName.equals(MIMakerName) || MIName.equals(MIMakerName))
			{
				throw new PatternBaseException("Names should be different.");
			}
			// The rename check applies only when a class was selected in prepare.
			if ((myMIClass != null)
				&&(!myMIClass.canSetName(MIName)))
			{
				throw new PatternBaseException("Cannot rename class to " + MIName);
			}

			return true;
		}
		catch (PatternBaseException e) {
			return false;
		}
	}

	// resolves a class by name for the lazily cached class fields below
	static Class loadClass(String className) {
		// A missing class becomes a NoClassDefFoundError, an Error, so it is not caught by the
		// PatternBaseException handler in prepare.
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	protected void finalize() throws Throwable {
		super.finalize();
		// Removes the listeners even if apply already removed them, then releases the model
		// references.
		removeAllListenedInspectorProperties();
		myMIClass = null;
		myMIDetailClass = null;
		myIMakeMIClass = null;
	}

	// creates UI for PropertiesInspector
	protected void initializeInspector() {
		IdeInspectorProperty property;
		String pageName1 = "Pattern properties";

		Vector inspectorPropertiesVector = new Vector();

		// set of fields
		IdeInspectorPropertySetComponent propertyPage
			= new IdeInspectorPropertySetComponent(null);
		propertyPage.setName(pageName1);
		// The service class is loaded once and then reused through the static cache.
		propertyPage.setService(uiComponentServiceClass != null ? uiComponentServiceClass :
							(uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService")),
							new PropertyTableComponentUI(propertyPage));
		// The page is added to the inspector before its fields are filled in.
		getIdeInspector().addComponent(propertyPage, null);

		property = null;

//FIRST FIELD*********************************************************
		property = new PropertyMapInspectorProperty(getProperties(),
			MOMENT_INTERVAL_NAME, stringClass != null ? stringClass :
							(stringClass = loadClass("java.lang.String")));
		// Each field is bound to its key in getProperties(), so inspector edits land where apply
		// reads them; stringClass is loaded on the first field and reused by the next two.
		property.setName(MOMENT_INTERVAL_NAME);
		propertyPage.addProperty(property, null);
		// Each key is also collected for listener registration at the end.
		inspectorPropertiesVector.addElement(MOMENT_INTERVAL_NAME);


//SECOND FIELD*********************************************************
		property = new PropertyMapInspectorProperty(getProperties(),
			MI_DETAIL_NAME, stringClass != null ? stringClass :
							(stringClass = loadClass("java.lang.String")));
		property.setName(MI_DETAIL_NAME);
		propertyPage.addProperty(property, null);
		inspectorPropertiesVector.addElement(MI_DETAIL_NAME);


//THIRD FIELD*********************************************************
		property = new PropertyMapInspectorProperty(getProperties(),
			MAKE_MOMENT_INTERVAL_INTERFACE_NAME, stringClass != null ? stringClass :
							(stringClass = loadClass("java.lang.String")));
		property.setName(MAKE_MOMENT_INTERVAL_INTERFACE_NAME);
		propertyPage.addProperty(property, null);
		inspectorPropertiesVector.addElement(MAKE_MOMENT_INTERVAL_INTERFACE_NAME);

		InspectorPatternUI patternUI = new InspectorPatternUI(getIdeInspector());
		// The inspector UI wrapper is stored under the "patternUI" property.
		setPropertyValue("patternUI", patternUI);
		// Registers all three name keys as listened; apply removes them once it reaches its end or
		// a link fails.
		assignListenedInspectorProperties(inspectorPropertiesVector);
	}

	// overrided method for initialization of Pattern
	public boolean prepare() {
		try {
			super.prepare();
			notImplementedForIDL();

			//if selected element is Class then we have another names
			SciElement testElement = getElement();
			// A selected class supplies the moment-interval default name; otherwise
			// "MomentInterval" is used.
			if ((testElement instanceof SciClass)) {
				setPropertyValue(MOMENT_INTERVAL_NAME, testElement.getName());
				myMIClass = (SciClass)testElement;
			} else {
				setPropertyValue(MOMENT_INTERVAL_NAME, MOMENT_INTERVAL);
				myMIClass = null;
			}

			// The detail and maker classes are never taken from the selection and are reset for
			// apply to resolve.
			myMIDetailClass = null;
			myIMakeMIClass = null;
			setPropertyValue(MI_DETAIL_NAME, MI_DETAIL);
			setPropertyValue(MAKE_MOMENT_INTERVAL_INTERFACE_NAME, MAKE_MOMENT_INTERVAL_INTERFACE);

			initializeInspector();

			assignActivityResponse();

			return true;
		}
		catch (PatternBaseException e) {
			return false;
		}
	}

/**
 * Class lookups are cached in static fields shared by every instance; each stays null until the
 * first initializeInspector call fills it.
 */
static Class uiComponentServiceClass;
static Class stringClass;

}
