/*
 * Builds the general page of the service provider wizard, with fields for the provider class name,
 * the ES service interface, the implementation, a shortcut flag and how the service is described
 * (by name, XML file or vocabulary with custom constraints). Listeners keep dependent nodes in
 * step. The description choice toggles which child nodes are shown. Each parametrize flag swaps
 * its value for placeholder text and back. Choosing an interface looks up an implementing class in
 * the containing package and derives default names from the interface's simple name. Model lookups
 * go through SciModelAccess.getModel().
 */
package com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Service_Provider.ui;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciInheritanceList;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyMapListener;

import java.util.Enumeration;

public class GeneralPage extends Page {

	// = UI INFORMATION =

	private static final String SERVICE_INTERFACE_FIELD =
		"ClassField({ "+
		"title := \"Select ES Service interface\","+
		" display_filter := if (%class%->isNode(), %class%->hasProperty(\"$interface\") && (%class%->hasPropertyValue(\"$extends\",\"net.espeak.jesi.ESService\") || %class%->hasPropertyValue(\"$extends\",\"ESService\")), true) })";


	/**
	 * The stored values are "name" and "custom", displayed as name and vocabulary; the description
	 * listeners here and on the constraints page compare against these strings.
	 */
	private static final String SERVICE_DESCRIPTION_TYPE_FIELD =
		"ChoiceField( "+
		"{ values := {\"name\", \"custom\" },"+
		" names  := {\"   name\",\"   vocabulary\"}"+
		" }"+
		" )";

	public GeneralPage(PropertyMap properties, String pageprefix) {
		super(properties, pageprefix);
	}

	// = HELPER METHODS =
	private String findImplementation(String serviceInterface) {
		SciClass serviceClazz=SciModelAccess.getModel().findClass("java",serviceInterface);
		if (serviceClazz==null) return null;
		Enumeration e=getContainingPackage().classes();
		while (e.hasMoreElements()) {
			SciClass clazz=(SciClass)e.nextElement();
			System.out.println("checking " + ((SciElement)clazz).getQualifiedName());
			SciInheritanceList il=clazz.getImplementsList();
			if (il==null) continue;
			Enumeration ee=il.inheritances();
			while (ee.hasMoreElements()) {
				SciInheritance inh=((SciInheritance)ee.nextElement());
				// The match uses equals against the model element found above, not the name
				// string.
				if (serviceClazz.equals(((SciReference)inh).getReferencedElement())) return ((SciElement)clazz).getQualifiedName();
			}
		}
		return null;
	}

	/**
	 * Embeds the current "Service Interface" value in both the dialog title and the filter, which
	 * shows only non-interface classes whose $implements equals it. Because of this, the field is
	 * rebuilt whenever the interface changes.
	 */
	private String getImplementationField() {
		return "ClassField({ title := \"Select Service implementation ("+getStringPropertyValue("Service Interface")+")\","
		+" display_filter := if (%class%->isNode(), !%class%->hasProperty(\"$interface\") && "
		+"(%class%->hasPropertyValue(\"$implements\",\""+getStringPropertyValue("Service Interface")+"\")),"
		+" true)" +" }"+")";
	}

	/**
	 * Keeps the text after the last dot and strips one trailing "intf" or "interface", ignoring
	 * case. For example, "a.b.BankIntf" gives "Bank" and "FooInterface" gives "Foo". Null gives
	 * "".
	 */
	private static String getNameConstraint(String serviceInterface) {
		if (serviceInterface==null) return "";
		String className=serviceInterface;
		int i=className.lastIndexOf('.');
		if (i>=0) className=className.substring(i+1);
		if (className.toLowerCase().endsWith("intf")) className=className.substring(0,className.length()-"intf".length());
		else if (className.toLowerCase().endsWith("interface")) className=className.substring(0,className.length()-"interface".length());
		return className;
	}

	/**
	 * Tries "<base>ServiceProvider1", "<base>ServiceProvider2" and so on, and returns the first
	 * name with no class of that qualified name in the containing package. The loop ends only when
	 * i overflows past Integer.MAX_VALUE, which yields null.
	 */
	private String getProviderName(String serviceInterface) {
		for (int i=1;i>0;i++) {
			String name=getNameConstraint(serviceInterface)+"ServiceProvider"+i;
			String qn = getContainingPackage().getQualifiedName()+'.'+name;
			// An empty package name leaves a leading dot, as in ".BankServiceProvider1", which is
			// removed here.
			if (qn.startsWith(".")) qn = qn.substring(".".length());
			SciClass serviceClazz=SciModelAccess.getModel().findClass("java",qn);
			if (serviceClazz==null) return name;
		}
		return null;
	}

	public void init() {
		// = MAIN NODE =
		setUIPropertyValue("", "NullField");
		setUIPropertyValue(".view.UI", "treeTableNodeUI");
		setUIPropertyValue(".view.expandLevel", "all");

		// = PROPERTY NODES =
		// ES properties
		setUIPropertyValue(".item.Service Provider Class name", "StringField");
		// Lists only interface nodes whose $extends is net.espeak.jesi.ESService or ESService; the
		// filter lets non-node entries through.
		setUIPropertyValue(".item.Service Interface", SERVICE_INTERFACE_FIELD);
		setUIPropertyValue(".item.Add shortcut to the current diagram", "BooleanField");
		// Built here with whatever interface value exists at init, and rebuilt by the Service
		// Interface listener.
		setUIPropertyValue(".item.Service Implementation", getImplementationField());
		setUIPropertyValue(".item.Describe Service using", SERVICE_DESCRIPTION_TYPE_FIELD);
		setUIPropertyValue(".item.Describe Service using.item.Parametrize Service name", "BooleanField");
		setUIPropertyValue(".item.Describe Service using.item.Service name", "StringField");
		setUIPropertyValue(".item.Describe Service using.item.Parametrize XML file name", "BooleanField");
		setUIPropertyValue(".item.Describe Service using.item.XML file name", "FileNameField");

		setUIPropertyValue(".item.Describe Service using.item.Vocabulary name", "StringField");
		setUIPropertyValue(".item.Describe Service using.item.Custom constraint", "StringField");
		// Allows several values under "Custom constraint"; the first is added with
		// addPropertyValue at the end of init.
		setUIPropertyValue(".item.Describe Service using.item.Custom constraint.multiple", "true");

		// = PROPERTY LISTENERS =
		// show/hide description nodes depending on service description type
		addPropertyMapListener("Describe Service using", new PropertyMapListener() {
			public void propertiesChanged(com.cyrenia.openapi.util.propertyMap.PropertyMapEvent event) {
			    Object queryType =  getProperties().getPropertyValue("Describe Service using");
				// "xml" shows the XML file nodes and "custom" shows the vocabulary and custom
				// constraint nodes. Any other value, including the default "name", shows the
				// service name nodes.
				if ("xml".equals(queryType)) {
					setUIPropertyValue(".item.Describe Service using.item.Parametrize Service name.condition", "false");
					setUIPropertyValue(".item.Describe Service using.item.Service name.condition", "false");

					setUIPropertyValue(".item.Describe Service using.item.Parametrize XML file name.condition", "true");
					setUIPropertyValue(".item.Describe Service using.item.XML file name.condition", "true");

					setUIPropertyValue(".item.Describe Service using.item.Custom constraint.condition", "false");
					setUIPropertyValue(".item.Describe Service using.item.Vocabulary name.condition", "false");
				}
				else if ("custom".equals(queryType)) {
					setUIPropertyValue(".item.Describe Service using.item.Parametrize Service name.condition", "false");
					setUIPropertyValue(".item.Describe Service using.item.Service name.condition", "false");

					setUIPropertyValue(".item.Describe Service using.item.Parametrize XML file name.condition", "false");
					setUIPropertyValue(".item.Describe Service using.item.XML file name.condition", "false");

					setUIPropertyValue(".item.Describe Service using.item.Custom constraint.condition", "true");
					setUIPropertyValue(".item.Describe Service using.item.Vocabulary name.condition", "true");
				}
				else {
					setUIPropertyValue(".item.Describe Service using.item.Parametrize Service name.condition", "true");
					setUIPropertyValue(".item.Describe Service using.item.Service name.condition", "true");

					setUIPropertyValue(".item.Describe Service using.item.Parametrize XML file name.condition", "false");
					setUIPropertyValue(".item.Describe Service using.item.XML file name.condition", "false");

					setUIPropertyValue(".item.Describe Service using.item.Custom constraint.condition", "false");
					setUIPropertyValue(".item.Describe Service using.item.Vocabulary name.condition", "false");
				}
			}
		} );

		// enable/disable service name depending on its parametrization
		addPropertyMapListener("Parametrize Service name", new PropertyMapListener() {
			// Kept across events for this listener only; it holds the typed name while the
			// placeholder is shown.
			private Object previousValue = null;
			public void propertiesChanged(com.cyrenia.openapi.util.propertyMap.PropertyMapEvent event) {
				String stringValue = "false";
				Object value =  getPropertyValue("Parametrize Service name");
				// Editing is enabled only for Boolean.FALSE. A null value leaves the field
				// disabled, yet still takes the restore branch below.
				if (Boolean.FALSE.equals(value))
					// enable editing when not parametrized
					stringValue = "true";

				setUIPropertyValue(".item.Describe Service using.item.Service name.enabled", stringValue);
				// save current value and set service name as arg
				if (Boolean.TRUE.equals(value)) {
					previousValue = getPropertyValue("Service name");
					setPropertyValue("Service name", "main method parameter will be used as service name value");
				}
				// restore previously parametrized value
				else {
					// auto-generate name if previous value was not defined (first run)
					if (previousValue==null)
						previousValue = getNameConstraint(getStringPropertyValue("Service Interface"));
					setPropertyValue("Service name", previousValue);
				}
			}
		} );

		// enable/disable XML file name depending on its parametrization
		addPropertyMapListener("Parametrize XML file name", new PropertyMapListener() {
			// Starts as "", so the first restore puts an empty file name rather than a derived
			// one.
			private Object previousValue = "";
			public void propertiesChanged(com.cyrenia.openapi.util.propertyMap.PropertyMapEvent event) {
				String stringValue = "false";
				Object value =  getPropertyValue("Parametrize XML file name");
				if (Boolean.FALSE.equals(value))
					// enable editing when not parametrized
					stringValue = "true";

				setUIPropertyValue(".item.Describe Service using.item.XML file name.enabled", stringValue);
				// save current value and set XML file name as arg
				if (Boolean.TRUE.equals(value)) {
					previousValue = getPropertyValue("XML file name");
					setPropertyValue("XML file name", "main method parameter will be used as service name value");
				}
				// restore previously parametrized value
				else
					setPropertyValue("XML file name", previousValue);
			}
		} );

		// update service implementation and defaults depending on Service Interface
		addPropertyMapListener("Service Interface", new PropertyMapListener() {
			public void propertiesChanged(com.cyrenia.openapi.util.propertyMap.PropertyMapEvent event) {
				String serviceName=getStringPropertyValue("Service Interface");
				// A null or blank interface leaves every dependent value unchanged.
				if (serviceName==null||serviceName.trim().length()<=0) return;
				// find new impl
				setUIPropertyValue(".item.Service Implementation", getImplementationField());
				// May set null when no implementing class exists in the package.
				setPropertyValue("Service Implementation", findImplementation(serviceName));

				// auto-generate defaults
				setPropertyValue("Service Provider Class name", getProviderName(serviceName));
				// For example, "a.b.BankIntf" gives "BankVocabulary".
				setPropertyValue("Vocabulary name", getNameConstraint(serviceName)+"Vocabulary");

				SciClass ifaceClazz=SciModelAccess.getModel().findClass("java",serviceName);
				// If the interface is not in the model, the shortcut and name updates below are
				// skipped.
				if (ifaceClazz==null) return;
				String enableShortcut="true";
				// check for shortcut creation checkbox enabling
				if (ifaceClazz.getContainingPackage().equals(getContainingPackage())) {
					enableShortcut="false";
					setPropertyValue("Add shortcut to the current diagram", Boolean.FALSE);
				}
				setUIPropertyValue(".item.Add shortcut to the current diagram.enabled", enableShortcut);

				// automatically change service, xml names
				if (getPropertyValue("Parametrize Service name").equals(Boolean.FALSE)) {
					setPropertyValue("Service name", getNameConstraint(serviceName));
				}
				if (getPropertyValue("Parametrize XML file name").equals(Boolean.FALSE)) {
					setPropertyValue("XML file name", getNameConstraint(serviceName)+".xml");
				}
			}
		} );

		// = DEFAULT VALUES =
		// ES properties
		setPropertyValue("Describe Service using", "name");
		setPropertyValue("Parametrize Service name", Boolean.FALSE);
		setPropertyValue("Parametrize XML file name", Boolean.FALSE);
		setPropertyValue("Add shortcut to the current diagram", Boolean.FALSE);
		// Seeds one custom constraint, "Name"; the constraints page reads "Custom constraint"
		// values and turns "Name" into an item "$$Name" with value "name".
		addPropertyValue("Custom constraint", "Name");
	}
}
