/*
 * Builds a Chain of Responsibility structure in a class model. A handler class gets an attribute,
 * typed as the handler itself, that holds its successor, along with get and set methods. Each
 * named concrete handler is made to inherit from the handler and gets copies of the handler's
 * operations. prepare sets default property values and the role list, then builds the inspector
 * and adds a listener that refills properties when the user changes the selected class's role.
 * canApply validates the input and apply edits the model, running only when canApply succeeds.
 */
package com.cyrenia.modules.patterns.UNIVERSAL.CLASS.GoF.Chain_of_Responsibility;

import com.cyrenia.modules.patterns.UNIVERSAL.CLASS.ClassPatternBase;
import com.cyrenia.modules.patterns.UNIVERSAL.PatternBase;
import com.cyrenia.modules.patterns.UNIVERSAL.PatternBaseException;
import com.cyrenia.modules.patterns.UNIVERSAL.PatternUIBuilder;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciUtil;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;
import com.cyrenia.openapi.sci.enum_.SciTagEnumeration;
import com.cyrenia.openapi.sci.pattern.SciPattern;
import com.cyrenia.openapi.sci.pattern.SciPatternUtil;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMapEvent;
import com.cyrenia.openapi.util.propertyMap.PropertyMapListener;

import java.util.Enumeration;
import java.util.Vector;

public class Pattern extends ClassPatternBase implements SciPattern {
	private final static String PATTERN_NAME = "Chain of Responsibility";
	private PatternUIBuilder myUIBuilder = null;
	/**
	 * Role names offered by the "Use selected class as" choice. prepare fills it only when a class
	 * is selected, so it stays empty otherwise; apply and finalize clear it.
	 */
	private Vector myClassRoleVector = new Vector();
	
		// Subordinated classes participating in the pattern
	private final static String HANDLER = "Handler";
	private final static String HANDLER_NAME = "Handler";
	/**
	 * Used as the property key for a list of class names built with addPropertyValue, as a role
	 * label and as the pattern-link role.
	 */
	private final static String CONCRETE_HANDLER = "Concrete handlers";
	private final static String CONCRETE_HANDLER_NAME = "ConcreteHandler";
		// Other properties
	private final static String SUCCESSOR = "successor";
		// Exception messages
	private final static String PATTERN_CANNOT_EXTEND_CLASS = "{0} cannot extend class {1}";
	
	public Pattern() {
		super();
		setPatternDisplayName(PATTERN_NAME);
	}
	
	/**
	 * Creates the successor attribute and its accessors first, so the concrete-handler loop can
	 * leave the accessors out of what it copies.
	 */
	public void apply() {
		if (!canApply())
			return;
		super.apply();
		String sHandlerName = getStringPropertyValue(HANDLER);
		SciClass clHandler = getClassByName(sHandlerName, false);
		StringBuffer tmpSB = new StringBuffer();
		String sSuccessor = getStringPropertyValue("Attribute");
		SciAttribute attSuccessor = SciPatternUtil.createAttribute(clHandler, clHandler, sSuccessor, true);
		// The attribute starts out typed as the handler; the language helper then converts that
		// type to its pointer form.
		attSuccessor.setType(getLanguageHelper().makePointerType(attSuccessor.getType()));
		for (Enumeration enumConcreteHandlerNames = propertiesEnumeration(CONCRETE_HANDLER); enumConcreteHandlerNames.hasMoreElements();) {
			Property pConcreteHandlerName = (Property)enumConcreteHandlerNames.nextElement();
			String sConcreteHandlerName = (String)pConcreteHandlerName.getValue();
			if ((sConcreteHandlerName == null) || (sConcreteHandlerName.length() == 0))
				continue;
		}
		// handleRequest is added only when every class is new, and it delegates straight to the
		// successor attribute rather than to its getter.
		if (myAllClassesAreNew) {
			SciOperation opHandleRequest = getFactory().newOperation();
			opHandleRequest.setName("handleRequest");
			SciPatternUtil.makeDelegatedImplementation(opHandleRequest, sSuccessor, true);
			clHandler.paste(opHandleRequest, null, false);
		}
		SciOperation opSetSuccessor = SciPatternUtil.createSetMethod(attSuccessor);
		SciOperation opGetSuccessor = SciPatternUtil.createGetMethod(attSuccessor);
		for (Enumeration enumConcreteHandlerNames = propertiesEnumeration(CONCRETE_HANDLER); enumConcreteHandlerNames.hasMoreElements();) {
			Property pConcreteHandlerName = (Property)enumConcreteHandlerNames.nextElement();
			String sConcreteHandlerName = (String)pConcreteHandlerName.getValue();
			if ((sConcreteHandlerName == null) || (sConcreteHandlerName.length() == 0))
				continue;
			SciClass clConcreteHandler = getClassByName(sConcreteHandlerName, false);
			SciPatternUtil.createInheritance(clConcreteHandler, clHandler);
			if (createPatternLinks())
				SciPatternUtil.addPatternLink(clHandler, clConcreteHandler, PATTERN_NAME, null, CONCRETE_HANDLER, false);
			// Each concrete handler gets every handler operation that it does not already have.
			for (Enumeration enumMembers = SciUtil.allMembers(clHandler, true); enumMembers.hasMoreElements();) {
				Object objHandlerMember = enumMembers.nextElement();
				if (!(objHandlerMember instanceof SciOperation))
					continue;
				SciOperation opHandlerMember = (SciOperation)objHandlerMember;
				// Skips the successor accessors and operations that carry property 9 or 10, so
				// these are never copied into concrete handlers.
				if (opHandlerMember.equals(opGetSuccessor) || (opHandlerMember.equals(opSetSuccessor)) || (opHandlerMember.hasProperty(9)) || (opHandlerMember.hasProperty(10)))
					continue;
				// Matching by signature means a second apply does not add the same operation
				// twice.
				if (SciUtil.findMemberBySignature(clConcreteHandler, opHandlerMember) != null)
					continue;
				SciOperation opInheritedMember = (SciOperation)clConcreteHandler.paste(opHandlerMember, null, false);
				if (opInheritedMember == null)
					continue;
				// When documentation export is off, the copy's tag values are set to null.
				if (!exportDocumentation())
					for (SciTagEnumeration enumTags = opInheritedMember.getTagList().tags(); enumTags.hasMoreElements();)
						enumTags.nextSciTag().setValue(null);
				// Operations with property 7 get a stub body. All others forward to the successor
				// through its getter: a successor named "next" yields the call text "getNext()".
				// This needs a non-empty successor name, or charAt throws.
				if (opHandlerMember.hasProperty(7)) {
					SciPatternUtil.makeStubImplementation(opInheritedMember);
				} else {
					tmpSB.setLength(0);
					tmpSB.append("get");
					tmpSB.append(Character.toUpperCase(sSuccessor.charAt(0)));
					tmpSB.append(sSuccessor.substring(1));
					tmpSB.append("()");
					SciPatternUtil.makeDelegatedImplementation(opInheritedMember, tmpSB.toString(), true);
				}
			}
		}
		// Releases the UI state built by initializeInspector once the pattern is applied.
		// myUIBuilder is null here when the inspector could not be built.
		myClassRoleVector.removeAllElements();
		if (myUIBuilder != null) {
			myUIBuilder.removeAllListenedInspectorProperties();
			myUIBuilder = null;
		}
	}
	
	/**
	 * When the user picks a role for the selected class, the listener works out which class is the
	 * handler and refills the handler, concrete-handler and attribute properties from it.
	 */
	protected void assignActivityResponse() {
		addPropertyMapListener("Use selected class as", new PropertyMapListener() {
			public void propertiesChanged(PropertyMapEvent event) {
				String sClassRole = getStringPropertyValue("Use selected class as");
				SciClass clSelectedClass = null;
				if (sClassRole != null) {
					if (sClassRole.equals(HANDLER)) {
						clSelectedClass = getSelectedClass();
					} else if (sClassRole.equals(CONCRETE_HANDLER)) {
						// For the concrete role, this looks for a handler the selected class is
						// linked to. If there is none, the concrete list is reset to just the
						// selected class and the handler is left alone.
						clSelectedClass = SciPatternUtil.findExtendedPatternLinkClient(getSelectedClass(), PATTERN_NAME, CONCRETE_HANDLER);
						if (clSelectedClass == null) {
							setPropertyValue(CONCRETE_HANDLER, null);
							addPropertyValue(CONCRETE_HANDLER, ((SciElement)getSelectedClass()).getQualifiedName());
						}
					}
				}
				if (clSelectedClass != null) {
					setPropertyValue(HANDLER, ((SciElement)clSelectedClass).getQualifiedName());
					Enumeration enumImplements = SciPatternUtil.findPatternLinkSuppliers(clSelectedClass, PATTERN_NAME, CONCRETE_HANDLER);
					// The concrete list is replaced only when pattern links exist, so names the
					// user entered survive otherwise.
					if (enumImplements.hasMoreElements()) {
						setPropertyValue(CONCRETE_HANDLER, null);
						for (; enumImplements.hasMoreElements();)
							addPropertyValue(CONCRETE_HANDLER, ((SciClass)enumImplements.nextElement()).getQualifiedName());
					}
					// Reuses the name of an attribute the handler already has whose type is the
					// handler itself.
					SciAttribute att = SciPatternUtil.findAttribute(clSelectedClass, clSelectedClass);
					if (att != null) {
						setPropertyValue("Attribute", ((SciElement)att).getName());
					}
				}
			}
		});
	}
	
	/**
	 * Each check throws PatternBaseException on failure, and that exception becomes false here.
	 */
	public boolean canApply() {
		try {
			String sHandlerName = classNameShouldBeCorrect(HANDLER);
			SciClass clHandler = findClassByName(sHandlerName);
			cannotBeAnInterface(HANDLER, clHandler);
			shouldBeWritable(HANDLER, clHandler);
			// The extends check runs only for Java.
			if (getLanguage().equals("java")) {
				for (Enumeration enumConcreteHandlerNames = propertiesEnumeration(CONCRETE_HANDLER); enumConcreteHandlerNames.hasMoreElements();) {
					Property pConcreteHandlerName = (Property)enumConcreteHandlerNames.nextElement();
					String sConcreteHandlerName = classNameShouldBeCorrect(pConcreteHandlerName);
					if ((sConcreteHandlerName == null) || (sConcreteHandlerName.length() == 0))
						continue;
					SciClass clConcreteHandler = findClassByName(sConcreteHandlerName);
					// A concrete handler that does not exist yet is accepted, since it has no
					// superclass to conflict with.
					if (clConcreteHandler == null)
						continue;
					shouldBeWritable(CONCRETE_HANDLER, clConcreteHandler);
					cannotBeAnInterface(CONCRETE_HANDLER, clConcreteHandler);
					SciInheritanceEnumeration enumConcreteHandlerExtends = clConcreteHandler.getExtendsList().inheritances();
					// Only the first extends entry is compared. If the handler class does not
					// exist yet (null), any existing superclass counts as a conflict: B extends A
					// with handler H gives "B cannot extend class H".
					if (enumConcreteHandlerExtends.hasMoreElements() && ((clHandler == null) || (!clHandler.equals(enumConcreteHandlerExtends.nextSciInheritance().getReferencedElement())))) {
						Object[] arguments = {sConcreteHandlerName, sHandlerName};
						throw new PatternBaseException(createTextByPattern(PATTERN_CANNOT_EXTEND_CLASS , arguments));
					}
				}
			}
			// The successor name must be a valid identifier and is also checked by
			// checkAttributeName against the handler.
			String sSuccessor = identifierShouldBeCorrect("Attribute");
			checkAttributeName(sSuccessor, clHandler, clHandler);
		} catch (PatternBaseException pbe) {
			return false;
		}
		return true;
	}
	
	/**
	 * Drops the builder's listened properties and the role list if apply did not already release
	 * them.
	 */
	protected void finalize() throws Throwable {
		super.finalize();
		if (myUIBuilder != null) {
			myUIBuilder.removeAllListenedInspectorProperties();
			myUIBuilder = null;
		}
		myClassRoleVector.removeAllElements();
		myClassRoleVector = null;
	}
	
	/**
	 * Builds one inspector page. If any builder call returns null, an exception is thrown, the
	 * builder is reset to null and the inspector is cleared, so apply later finds no builder to
	 * release.
	 */
	protected void initializeInspector() {
		try {
			myUIBuilder = null;
			myUIBuilder = createUIBuilder(true);
			Vector inspectorPropertiesVector = new Vector();
			String sPageName = "Pattern properties";
			if (myUIBuilder.addInspectorPage(sPageName, 0) == null)
				throw new PatternBaseException("Cannot create pattern UI.");
			// The role selector is shown only when prepare set a role, which happens only when a
			// class is selected.
			if (getStringPropertyValue("Use selected class as") != null) {
				if (myUIBuilder.addPropertyToPage(sPageName, "Use selected class as", "Use selected class as", 2, myClassRoleVector.toArray()) == null)
					throw new PatternBaseException("Cannot create pattern UI.");
				inspectorPropertiesVector.addElement("Use selected class as");
			}
			boolean bAllowInterface = false;
			if (myUIBuilder.addClassPropertyToPage(sPageName, HANDLER, HANDLER, 4, bAllowInterface) == null)
				throw new PatternBaseException("Cannot create pattern UI.");
			inspectorPropertiesVector.addElement(HANDLER);
			bAllowInterface = false;
			if (myUIBuilder.addClassPropertyToPage(sPageName, CONCRETE_HANDLER, CONCRETE_HANDLER, 3, bAllowInterface) == null)
				throw new PatternBaseException("Cannot create pattern UI.");
			inspectorPropertiesVector.addElement(CONCRETE_HANDLER);
			if (myUIBuilder.addPropertyToPage(sPageName, "Attribute", "Attribute", 0) == null)
				throw new PatternBaseException("Cannot create pattern UI.");
			inspectorPropertiesVector.addElement("Attribute");
			if (myUIBuilder.AddExportDocumentationProperty(sPageName) == null)
				throw new PatternBaseException("Cannot create pattern UI.");
			inspectorPropertiesVector.addElement("Copy documentation");
			if (myUIBuilder.AddCreatePatternLinksProperty(sPageName) == null)
				throw new PatternBaseException("Cannot create pattern UI.");
			inspectorPropertiesVector.addElement("Create pattern links");
			// Once the page is complete, it is marked as created and the collected property names
			// are registered as listened properties.
			myUIBuilder.setCreatedPatternUI();
			myUIBuilder.assignListenedInspectorProperties(inspectorPropertiesVector);
		} catch (PatternBaseException e) {
			myUIBuilder = null;
			getIdeInspector().clear();
		}
	}
	
	/**
	 * Defaults must be in place before initializeInspector, because it reads the role property to
	 * decide whether to show the role selector. The listener is registered last. IDL and a
	 * selected interface are rejected through exceptions, which make this return false.
	 */
	public boolean prepare() {
		try {
			super.prepare();
			notImplementedForIDL();
			setPropertyValue("Use selected class as", null);
			setPropertyValue(HANDLER, HANDLER_NAME);
			setPropertyValue(CONCRETE_HANDLER, null);
			setPropertyValue("Attribute", SUCCESSOR);
			setPropertyValue("Copy documentation", Boolean.FALSE);
			setPropertyValue("Create pattern links", Boolean.TRUE);
			myClassRoleVector.removeAllElements();
			if (getSelectedClass() == null) {
				// With nothing selected, the concrete list starts with a single default name.
				addPropertyValue(CONCRETE_HANDLER, CONCRETE_HANDLER_NAME);
			} else {
				cannotApplyToInterface(getSelectedClass());
				myClassRoleVector.addElement(HANDLER);
				myClassRoleVector.addElement(CONCRETE_HANDLER);
				String sClassRole = null;
				// A selected class that is already linked as a concrete handler defaults to that
				// role and goes into the concrete list; any other selected class defaults to the
				// handler role.
				if (SciPatternUtil.findExtendedPatternLinkClient(getSelectedClass(), PATTERN_NAME, CONCRETE_HANDLER) == null) {
					sClassRole = HANDLER;
				} else {
					sClassRole = CONCRETE_HANDLER;
					addPropertyValue(CONCRETE_HANDLER, ((SciElement)getSelectedClass()).getQualifiedName());
				}
				setPropertyValue("Use selected class as", sClassRole);
			}
			initializeInspector();
			assignActivityResponse();
		} catch (PatternBaseException pbe) {
			return false;
		}
		return true;
	}
}
