/*
 * Builds the connection section of the wizard: a choice of how the ES connection is created, plus
 * a URL node with protocol, host and port children. One listener on the choice shows the URL node
 * only when the choice is "hardcoded". Listeners on each of the three URL parts rebuild the URL
 * text. Listeners are registered first and the default values are set last.
 */
package com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Service_Provider.ui;

import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyMapListener;

public class ConnectionPage extends Page {

	private static final String CONNECTION_TYPE_FIELD =
		"ChoiceField( "+
		"{ values := {\"default\", \"file\", \"hardcoded\"},"+
		" names  := {\"   to the local ES Core\", \"   using properties file\", \"   using hardcoded values\"}"+
		" }"+
		" )";

	public ConnectionPage(PropertyMap properties, String pageprefix) {
		super(properties, pageprefix);
	}

	public void init() {
		// = MAIN NODE =
		setUIPropertyValue("", "NullField");
		setUIPropertyValue(".view.UI", "treeTableNodeUI");
		setUIPropertyValue(".view.expandLevel", "2");

		// = PROPERTY NODES =
		// Connection type
		setUIPropertyValue(".item.Create ES connection", CONNECTION_TYPE_FIELD);
		setUIPropertyValue(".item.Create ES connection.item.URL", "StringField");
		// The URL node is not editable by the user; its value is written by updateURL from the
		// three parts below it.
		setUIPropertyValue(".item.Create ES connection.item.URL.enabled", "false");
		setUIPropertyValue(".item.Create ES connection.item.URL.item.Protocol", "StringField");
		setUIPropertyValue(".item.Create ES connection.item.URL.item.Host name", "StringField");
		setUIPropertyValue(".item.Create ES connection.item.URL.item.Port number", "IntField");

		// = PROPERTY LISTENERS =
		// Connection type
		addPropertyMapListener("Create ES connection", new PropertyMapListener() {
			public void propertiesChanged(com.cyrenia.openapi.util.propertyMap.PropertyMapEvent event) {
				Object connectionType =  getProperties().getPropertyValue("Create ES connection");
				// Anything other than "hardcoded", including "default", "file" or null, hides the
				// URL node.
				if ("hardcoded".equals(connectionType))
					// show URL
					setUIPropertyValue(".item.Create ES connection.item.URL.condition", "true");
				else
					// hide URL
					setUIPropertyValue(".item.Create ES connection.item.URL.condition", "false");
			}
		} );

		// Protocol
		addPropertyMapListener("Protocol", new PropertyMapListener() {
			public void propertiesChanged(com.cyrenia.openapi.util.propertyMap.PropertyMapEvent event) {
				updateURL();
			}
		} );

		// Host name
		addPropertyMapListener("Host name", new PropertyMapListener() {
			public void propertiesChanged(com.cyrenia.openapi.util.propertyMap.PropertyMapEvent event) {
				updateURL();
			}
		} );

		// Port number
		addPropertyMapListener("Port number", new PropertyMapListener() {
			public void propertiesChanged(com.cyrenia.openapi.util.propertyMap.PropertyMapEvent event) {
				updateURL();
			}
		} );

		// = DEFAULT VALUES =
		setPropertyValue("Create ES connection", "default");
		// URL
		setPropertyValue("Port number", "12346");
		setPropertyValue("Host name", "localhost");
		setPropertyValue("Protocol", "TCP");
	}

	/**
	 * Joins protocol, host and port with colons, so TCP, localhost and 12346 give
	 * "TCP:localhost:12346". It returns without touching URL while any part is null or the port
	 * text is not an int, so the last valid URL stays in place.
	 */
	private void updateURL() {
		if (getPropertyValue("Protocol")==null) return;
		if (getPropertyValue("Host name")==null) return;
		if (getPropertyValue("Port number")==null) return;

		try{Integer.parseInt(getStringPropertyValue("Port number"));}
		catch(NumberFormatException ex){return;}

		String url = getPropertyValue("Protocol") + ":"
		+ getPropertyValue("Host name") + ":"
		+ getPropertyValue("Port number");
		setPropertyValue("URL", url);
	}
}
