package com.cyrenia.modules.interchange.xmi.xmiexport;

import java.util.Hashtable;

/**
 * Client of the XMI export template (xml.tpl, run by the documentation generator, which is given
 * this class by name): the state shared by the template's calls during one export. StartXMIExport
 * sets the XMI flavour and resets the rest before every export.
 */
public class XMIAdapter
{
	/** XMI flavour: "Unisys", "IBM" or "OMG" */
	public static String xmiType;

	public static Hashtable types = new Hashtable();
	public static Hashtable sttypes = new Hashtable();
	public static Hashtable gHash = new Hashtable();

	public static int m_counter;
	public static int counter;

	public static boolean hasDummy;
	public static boolean messages;
	public static boolean hasIncludeStereotype;
	public static boolean wasNamespaceDefined;
}
