package com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Service_Provider.ui;

import com.cyrenia.openapi.ide.IdeLocalDiagnostic;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyMapListener;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Shows one editable field per user-defined custom constraint, rebuilt each time this card becomes
 * the visible wizard page.
 */
public class ConstraintsPage extends Page {

	public static final String PAGE_NUMBER = "__visibleWizardPage__";
	/**
	 * Page index this card answers to, compared with the visible-wizard-page property value.
	 */
	private Integer pageNumber = null;
	/**
	 * Constraint names currently added as "$$" items; removeConstraints depends on it to undo
	 * exactly what was added.
	 */
	private Vector constraints = new Vector();

	public ConstraintsPage(PropertyMap properties, String pageprefix, int pageNumber) {
		super(properties, pageprefix);
		this.pageNumber = new Integer(pageNumber);
	}

	// = HELPER METHODS
	private void addConstraints() {
		// = DYNAMIC PROPERTY ITEMS =
		// get the user-defined constraints
		Enumeration constraints = propertyValues("Custom constraint");
		// Names collected from the multi-valued "Custom constraint" property, in the order given;
		// a name repeated there is added twice.
		while (constraints.hasMoreElements()) {
			String constraintName = (String) constraints.nextElement();
			this.constraints.addElement(constraintName);
		}

		// add property items for each user-defined constraint
		for (int i = 0; i < this.constraints.size(); i++) {
			String constraintName = (String) this.constraints.elementAt(i);
			setUIPropertyValue(".item.$$"+constraintName, "StringField");
			setUIPropertyValue(".item.$$"+constraintName+".name", constraintName);
			// Initial value is the name in lower case, e.g. "Name" becomes "name".
			setPropertyValue("$$"+constraintName, constraintName.toLowerCase());
		}
	}

	public void init() {
		// = MAIN NODE =
		setUIPropertyValue("", "NullField");
		setUIPropertyValue(".view.UI", "treeTableNodeUI");
		setUIPropertyValue(".name", "Vocabulary properties values");

		// = PROPERTY NODES =
		// Default constraints
		setUIPropertyValue(".item.Vocabulary name", "StringField");

		// = PROPERTY LISTENERS =
		// add constraint items for each user-defined constraint (listen the current wizard page)
		addPropertyMapListener(PAGE_NUMBER, new PropertyMapListener() {
			public void propertiesChanged(com.cyrenia.openapi.util.propertyMap.PropertyMapEvent event) {
IdeLocalDiagnostic.trace("page changed : "+getPropertyValue(PAGE_NUMBER));
				// catch only page change event for this page
				if (getPropertyValue(PAGE_NUMBER).equals(pageNumber)) {
					// Clearing first drops items for constraints the user removed since the last
					// visit, and keeps the list from doubling.
					removeConstraints();
					addConstraints();
				}
			}
		} );

		// show/hide constraints group depending on service description type
		addPropertyMapListener("Describe Service using", new PropertyMapListener() {
			public void propertiesChanged(com.cyrenia.openapi.util.propertyMap.PropertyMapEvent event) {
				if ("custom".equals(getPropertyValue("Describe Service using")))
					// show custom constraints
					setUIPropertyValue(".condition", "true");
				else
					// hide custom constraints
					setUIPropertyValue(".condition", "false");
			}
		} );

		// = DEFAULT VALUES =
		setUIPropertyValue(".condition", "false");
	}

	// = HELPER METHODS =
	private void removeConstraints() {
		// Clears both the UI item and the value of each added constraint, then forgets the list.
		for (int i = 0; i < constraints.size(); i++) {
			String constraintName = (String) constraints.elementAt(i);
			setUIPropertyValue(".item.$$"+constraintName, null);
			setPropertyValue("$$"+constraintName, null);
		}
		constraints.removeAllElements();
	}
}
