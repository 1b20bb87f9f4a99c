/*
 * Builds a wizard page for generating a client class for an ES service interface, storing both the
 * form's UI description and its values in a shared PropertyMap. init declares the fields under the
 * page prefix, then adds listeners that keep dependent fields in step. Choosing a service
 * interface fills in the client class name, vocabulary name, service name and XML file name.
 * Changing the lookup method shows or hides field groups. The two "Parametrize" switches swap a
 * field between a placeholder text and the user's earlier value.
 */
package com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.ui;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyMapEvent;
import com.cyrenia.openapi.util.propertyMap.PropertyMapListener;

public class GeneralPage extends Page {

	/**
	 * Class picker whose filter, for a node, accepts only interfaces that extend ESService, named
	 * either fully qualified or by its short name.
	 */
	private static final String SERVICE_INTERFACE_FIELD = "ClassField({ title := \"Select ES Service interface\", display_filter := if (%class%->isNode(), "
			+ "%class%->hasProperty(\"$interface\") && (%class%->hasPropertyValue(\"$extends\",\"net.espeak.jesi.ESService\") || %class%->hasPropertyValue(\"$extends\",\"ESService\")), true) })";

	/**
	 * Three lookup methods, keyed by the values "name", "xml" and "custom", with labels indented
	 * by three spaces for display.
	 */
	private static final String SERVICE_QUERY_TYPE_FIELD = "ChoiceField( { values := {\"name\", \"xml\", \"custom\"}, "
			+ "names  := {\"   name\", \"   XML query\", \"   custom constraints\"} } )";

	public GeneralPage(PropertyMap properties, String pagePrefix) {
		super(properties, pagePrefix);
	}

	// Returns the first "<Service>ClientN" name not yet taken in the containing package.
	private String getClientName(String serviceName) {
		for (int i = 1; i > 0; i++) {
			String name = new StringBuffer(String.valueOf(getNameConstraint(serviceName))).append("Client").append(i).toString();
			String qualifiedName = new StringBuffer(String.valueOf(getContainingPackage().getQualifiedName())).append('.').append(name).toString();
			// With the default package the qualified name is empty, so the joined string starts
			// with a dot that must be dropped before the model lookup.
			if (qualifiedName.startsWith(".")) {
				qualifiedName = qualifiedName.substring(".".length());
			}
			if (SciModelAccess.getModel().findClass("java", qualifiedName) == null) {
				return name;
			}
		}
		return null;
	}

	/**
	 * Reduces a qualified interface name to a base name: the part after the last dot, with a
	 * trailing "intf" or "interface" removed (case-insensitive, "intf" checked first). For
	 * example, "net.x.CalcIntf" and "CalcInterface" both become "Calc", and null becomes "".
	 */
	private static String getNameConstraint(String serviceName) {
		if (serviceName == null) {
			return "";
		}
		String shortName = serviceName;
		int dot = shortName.lastIndexOf('.');
		if (dot >= 0) {
			shortName = shortName.substring(dot + 1);
		}
		if (shortName.toLowerCase().endsWith("intf")) {
			shortName = shortName.substring(0, shortName.length() - "intf".length());
		} else if (shortName.toLowerCase().endsWith("interface")) {
			shortName = shortName.substring(0, shortName.length() - "interface".length());
		}
		return shortName;
	}

	/**
	 * For example, "net.x.CalcIntf" gives "CalcVocabulary".
	 */
	private static String getVocabularyName(String serviceName) {
		return new StringBuffer(String.valueOf(getNameConstraint(serviceName))).append("Vocabulary").toString();
	}

	@Override
	public void init() {
		// The empty key addresses the page root itself, which setUIPropertyValue maps to the bare
		// prefix.
		setUIPropertyValue("", NULL_FIELD);
		setUIPropertyValue(VIEW_UI, TREE_TABLE_NODEUI);
		setUIPropertyValue(EXPAND_LEVEL, ALL);
		setUIPropertyValue(".item.Client Class name", STRING_FIELD);
		setUIPropertyValue(".item.Service Interface", SERVICE_INTERFACE_FIELD);
		setUIPropertyValue(".item.Add shortcut to the current diagram", BOOLEAN_FIELD);
		setUIPropertyValue(".item.Look for Service Implementation using", SERVICE_QUERY_TYPE_FIELD);
		setUIPropertyValue(".item.Look for Service Implementation using.item.Parametrize Service name", BOOLEAN_FIELD);
		setUIPropertyValue(".item.Look for Service Implementation using.item.Service name", STRING_FIELD);
		setUIPropertyValue(".item.Look for Service Implementation using.item.Vocabulary name", STRING_FIELD);
		setUIPropertyValue(".item.Look for Service Implementation using.item.Custom constraint", STRING_FIELD);
		// Allows several values under "Custom constraint", which is why the default at the end is
		// added rather than set.
		setUIPropertyValue(".item.Look for Service Implementation using.item.Custom constraint.multiple", Page.TRUE);
		setUIPropertyValue(".item.Look for Service Implementation using.item.Parametrize XML file name", BOOLEAN_FIELD);
		setUIPropertyValue(".item.Look for Service Implementation using.item.XML file name", FILENAME_FIELD);

		// Shows exactly one group of sub-fields by setting their ".condition" flags. "xml" shows
		// the XML file items, "custom" shows the constraint and vocabulary items, and any other
		// value, including "name" or null, shows the service-name items.
		addPropertyMapListener("Look for Service Implementation using", new PropertyMapListener() {
			@Override
			public void propertiesChanged(PropertyMapEvent propertyMapEvent) {
				Object queryType = getProperties().getPropertyValue("Look for Service Implementation using");
				if ("xml".equals(queryType)) {
					setUIPropertyValue(".item.Look for Service Implementation using.item.Parametrize Service name.condition", Page.FALSE);
					setUIPropertyValue(".item.Look for Service Implementation using.item.Service name.condition", Page.FALSE);

					setUIPropertyValue(".item.Look for Service Implementation using.item.Parametrize XML file name.condition", Page.TRUE);
					setUIPropertyValue(".item.Look for Service Implementation using.item.XML file name.condition", Page.TRUE);

					setUIPropertyValue(".item.Look for Service Implementation using.item.Custom constraint.condition", Page.FALSE);
					setUIPropertyValue(".item.Look for Service Implementation using.item.Vocabulary name.condition", Page.FALSE);

				} else if ("custom".equals(queryType)) {
					setUIPropertyValue(".item.Look for Service Implementation using.item.Parametrize Service name.condition", Page.FALSE);
					setUIPropertyValue(".item.Look for Service Implementation using.item.Service name.condition", Page.FALSE);

					setUIPropertyValue(".item.Look for Service Implementation using.item.Parametrize XML file name.condition", Page.FALSE);
					setUIPropertyValue(".item.Look for Service Implementation using.item.XML file name.condition", Page.FALSE);

					setUIPropertyValue(".item.Look for Service Implementation using.item.Custom constraint.condition", Page.TRUE);
					setUIPropertyValue(".item.Look for Service Implementation using.item.Vocabulary name.condition", Page.TRUE);

				} else {
					setUIPropertyValue(".item.Look for Service Implementation using.item.Parametrize Service name.condition", Page.TRUE);
					setUIPropertyValue(".item.Look for Service Implementation using.item.Service name.condition", Page.TRUE);

					setUIPropertyValue(".item.Look for Service Implementation using.item.Parametrize XML file name.condition", Page.FALSE);
					setUIPropertyValue(".item.Look for Service Implementation using.item.XML file name.condition", Page.FALSE);

					setUIPropertyValue(".item.Look for Service Implementation using.item.Custom constraint.condition", Page.FALSE);
					setUIPropertyValue(".item.Look for Service Implementation using.item.Vocabulary name.condition", Page.FALSE);
				}
			}
		});
		addPropertyMapListener("Parametrize Service name", new PropertyMapListener() {
			@Override
			public void propertiesChanged(PropertyMapEvent propertyMapEvent) {
				// The text field's enabled flag is the inverse of the switch. A null value counts
				// as not-false, so it disables the field, yet the else branch below still restores
				// the earlier value.
				String stringValue = FALSE;
				Object value = getPropertyValue("Parametrize Service name");
				if (Boolean.FALSE.equals(value)) {
					stringValue = TRUE;
				}
				setUIPropertyValue(".item.Look for Service Implementation using.item.Service name.enabled", stringValue);
				if (Boolean.TRUE.equals(value)) {
					// Saves the user's entry before overwriting it with the placeholder, so that
					// clearing the switch can restore it.
					previousValue = getPropertyValue("Service name");
					setPropertyValue("Service name", "main method parameter will be used as service name value");
				} else {
					// The first time the switch is cleared with nothing saved, the default falls
					// back to the base name of the chosen interface.
					if (previousValue == null) {
						previousValue = getNameConstraint(getStringPropertyValue("Service Interface"));
					}
					setPropertyValue("Service name", previousValue);
				}
			}

			// Holds the service name as it was before the placeholder replaced it. The field is
			// local to this listener.
			private Object previousValue = null;
		});
		addPropertyMapListener("Parametrize XML file name", new PropertyMapListener() {
			@Override
			public void propertiesChanged(PropertyMapEvent propertyMapEvent) {
				String stringValue = FALSE;
				Object value = getPropertyValue("Parametrize XML file name");
				if (Boolean.FALSE.equals(value)) {
					stringValue = TRUE;
				}
				setUIPropertyValue(".item.Look for Service Implementation using.item.XML file name.enabled", stringValue);
				if (Boolean.TRUE.equals(value)) {
					previousValue = getPropertyValue("XML file name");
					setPropertyValue("XML file name", "main method parameter will be used as service name value");
				} else {
					setPropertyValue("XML file name", previousValue);
				}
			}

			// Starts as "" rather than null, so clearing the switch before it was ever set writes
			// an empty file name.
			private Object previousValue = "";
		});
		addPropertyMapListener("Service Interface", new PropertyMapListener() {
			@Override
			public void propertiesChanged(PropertyMapEvent propertyMapEvent) {
				String serviceName = getStringPropertyValue("Service Interface");
				// Blank or unknown interface names leave every derived field unchanged.
				if (serviceName == null || serviceName.trim().length() <= 0) {
					return;
				}
				SciClass ifaceClazz = SciModelAccess.getModel().findClass("java", serviceName);

				if (ifaceClazz == null) {
					return;
				}
				setPropertyValue("Client Class name", getClientName(serviceName));
				String enableShortcut = TRUE;
				// A shortcut is offered only when the interface lives in a different package from
				// the target. When they match, the option is switched off and its checkbox
				// disabled.
				if (ifaceClazz.getContainingPackage().equals(getContainingPackage())) {
					enableShortcut = FALSE;
					setPropertyValue("Add shortcut to the current diagram", Boolean.FALSE);
				}
				setUIPropertyValue(".item.Add shortcut to the current diagram.enabled", enableShortcut);
				setPropertyValue("Vocabulary name", getVocabularyName(serviceName));
				// Derived names replace the service and XML file names only while their
				// "Parametrize" switch is off, so placeholder text is not overwritten.
				if (getPropertyValue("Parametrize Service name").equals(Boolean.FALSE)) {
					setPropertyValue("Service name", getNameConstraint(serviceName));
				}
				if (getPropertyValue("Parametrize XML file name").equals(Boolean.FALSE)) {
					setPropertyValue("XML file name", new StringBuffer(String.valueOf(getNameConstraint(serviceName))).append(".xml").toString());
				}
			}
		});
		// These defaults are set after the listeners are added, so a change notification from the
		// map reaches them and sets the initial visibility and enabled states.
		setPropertyValue("Look for Service Implementation using", "name");
		setPropertyValue("Parametrize Service name", Boolean.FALSE);
		setPropertyValue("Parametrize XML file name", Boolean.FALSE);
		setPropertyValue("Add shortcut to the current diagram", Boolean.FALSE);
		addPropertyValue("Custom constraint", "Name == 'name'");
	}
}
