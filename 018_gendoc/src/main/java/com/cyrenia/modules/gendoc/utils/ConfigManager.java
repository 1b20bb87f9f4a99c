/*
 * Keeps the plug-in's configuration: a static table describing each known property (type, allowed
 * values, default) and, per instance, the values read from the GenDoc.config properties file.
 * getInstance reads the file, keeps only known names whose values pass
 * ConfigProperty.isValidValue, and normalizes them. getProperty falls back to defaults,
 * setProperty validates, and save fills missing names with defaults before writing the file. File
 * and directory paths are stored with '/' and converted to the platform separator when read.
 * setConfigDirectory must be called before getInstance or save to use a directory other than the
 * working directory.
 */
package com.cyrenia.modules.gendoc.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class ConfigManager
{
	/**
	 * Names of the RTF-specific options, usable as the propertyNames argument of
	 * ConfigInspectorDialog.
	 */
	public static String[] RTFOutputOptions =
		{
				ConfigProperty.LAST_USED_RTF_FMT_TEMPLATE,
				ConfigProperty.PROCESS_HTML_TAGS,
				ConfigProperty.RTF_DIAGRAM_IMAGE_FORMAT,
				ConfigProperty.RTF_COLOR_REPRESENTATION
		};

	private Properties m_propValues = new Properties();

	/**
	 * When null, the config file name is resolved against the process's working directory.
	 */
	private static String m_configDirectory = null;
	private static String CONFIG_FILE_NAME = "GenDoc.config";

	/**
	 * Shared by all instances and refilled by every constructor call. put replaces entries under
	 * the same key, so repeated getInstance calls leave one entry per name.
	 */
	private static Hashtable m_propTable = new Hashtable();

	/**
	 * Each property is declared either with a type name ("FilePath", "DirPath", "Boolean") or with
	 * an enumeration list and default. Path properties also set filePathProperty, so their
	 * separators are converted on get and set.
	 */
	private ConfigManager()
	{
		ConfigProperty prop;
		
		prop = new ConfigProperty(ConfigProperty.METRIC_LOCALE,
			new String[] {
				ConfigValues.METRIC_LOCALE_US,
				ConfigValues.METRIC_LOCALE_EU },
			ConfigValues.METRIC_LOCALE_US);
		m_propTable.put(ConfigProperty.METRIC_LOCALE, prop);

		prop = new ConfigProperty(ConfigProperty.METAMODEL_FILE, "FilePath");
		prop.filePathProperty = true;
		m_propTable.put(ConfigProperty.METAMODEL_FILE, prop);

		prop = new ConfigProperty(ConfigProperty.LOAD_LAST_EDIT_TEMPLATE,
			"Boolean", ConfigValues.YES);
		m_propTable.put(ConfigProperty.LOAD_LAST_EDIT_TEMPLATE, prop);
	
		prop = new ConfigProperty(ConfigProperty.LAST_EDIT_TEMPLATE,
			"FilePath");
		prop.filePathProperty = true;
		m_propTable.put(ConfigProperty.LAST_EDIT_TEMPLATE, prop);
	
		prop = new ConfigProperty(ConfigProperty.LAST_USED_TEMPLATE,
			"FilePath");
		prop.filePathProperty = true;
		m_propTable.put(ConfigProperty.LAST_USED_TEMPLATE, prop);
		
		prop = new ConfigProperty(ConfigProperty.LAST_USED_RTF_FMT_TEMPLATE,
			"FilePath");
		prop.filePathProperty = true;
		prop.setDisplayName("Style template");
		m_propTable.put(ConfigProperty.LAST_USED_RTF_FMT_TEMPLATE, prop);

		prop = new ConfigProperty(ConfigProperty.LAST_OUTPUT_DIR_PARENT,
			"DirPath");
		prop.filePathProperty = true;
		m_propTable.put(ConfigProperty.LAST_OUTPUT_DIR_PARENT, prop);

		prop = new ConfigProperty(ConfigProperty.LAST_TEMPLATE_OPEN_DIR,
			"DirPath");
		prop.filePathProperty = true;
		m_propTable.put(ConfigProperty.LAST_TEMPLATE_OPEN_DIR, prop);
		
		prop = new ConfigProperty(ConfigProperty.LAST_TEMPLATE_SAVE_DIR,
			"DirPath");
		prop.filePathProperty = true;
		m_propTable.put(ConfigProperty.LAST_TEMPLATE_SAVE_DIR, prop);

		prop = new ConfigProperty(ConfigProperty.LAST_IMAGE_DIR,
			"DirPath");
		prop.filePathProperty = true;
		m_propTable.put(ConfigProperty.LAST_IMAGE_DIR, prop);

		prop = new ConfigProperty(ConfigProperty.REPORT_SCOPE, new String[] {
			ConfigValues.SCOPE_ALL,
			ConfigValues.SCOPE_CURRENT_PACKAGE,
			ConfigValues.SCOPE_RECURSE_CURRENT_PACKAGE,
			ConfigValues.SCOPE_CURRENT_DIAGRAM },
			ConfigValues.SCOPE_ALL);
		m_propTable.put(ConfigProperty.REPORT_SCOPE, prop);

		prop = new ConfigProperty(ConfigProperty.OUTPUT_FORMAT,
			new String[] {
				ConfigValues.FORMAT_RTF,
				ConfigValues.FORMAT_HTML,
				ConfigValues.FORMAT_TXT }, ConfigValues.FORMAT_RTF);
		m_propTable.put(ConfigProperty.OUTPUT_FORMAT, prop);
	
		prop = new ConfigProperty(ConfigProperty.INCLUDE_DIAGRAMS,
			"Boolean", ConfigValues.YES);
		m_propTable.put(ConfigProperty.INCLUDE_DIAGRAMS, prop);
	
		prop = new ConfigProperty(ConfigProperty.INCLUDE_CLASSPATH,
			"Boolean", ConfigValues.NO);
		m_propTable.put(ConfigProperty.INCLUDE_CLASSPATH, prop);
	
		prop = new ConfigProperty(ConfigProperty.LAUNCH_VIEWER,
			"Boolean", ConfigValues.YES);
		m_propTable.put(ConfigProperty.LAUNCH_VIEWER, prop);

		prop = new ConfigProperty(ConfigProperty.PROCESS_HTML_TAGS,
			"Boolean", ConfigValues.YES);
		prop.setDisplayName("Render HTML tags");
		m_propTable.put(ConfigProperty.PROCESS_HTML_TAGS, prop);

		prop = new ConfigProperty(ConfigProperty.RTF_DIAGRAM_IMAGE_FORMAT,
			new String[] { ConfigValues.WMF, ConfigValues.GIF}, ConfigValues.WMF);
		prop.setDisplayName("Diagram image format");
		m_propTable.put(ConfigProperty.RTF_DIAGRAM_IMAGE_FORMAT, prop);

		// The only property with visible labels, one per stored value in the same order.
		prop = new ConfigProperty(ConfigProperty.RTF_COLOR_REPRESENTATION,
			new String[] { ConfigValues.COLOR_BASE_COLORS, ConfigValues.COLOR_FULL_PALETTE},
			new String[] { "Convert to 16 base colors & shadings", "Full RGB palette"},
			ConfigValues.COLOR_BASE_COLORS);
		prop.setDisplayName("Color representation");
		m_propTable.put(ConfigProperty.RTF_COLOR_REPRESENTATION, prop);
	}

	private static String getConfigFilePath()
	{
		String configFilePath;

		// Example: with separator '/' and directory "cfg", the path becomes "cfg/GenDoc.config". A
		// directory that already ends in the separator gets none added.
		if (m_configDirectory != null)
		{
			configFilePath = m_configDirectory;
			if (! configFilePath.endsWith(File.separator))
				configFilePath = configFilePath + File.separator;
		}
		else
			configFilePath = new String();

		return (configFilePath + CONFIG_FILE_NAME);
	}
	
	public static ConfigManager getInstance()
	{
		// A missing or unreadable file is caught below and leaves this set empty, so every
		// property then reads as its default.
		Properties propertyValues = new Properties();
		try
		{
			FileInputStream fin = new FileInputStream(getConfigFilePath());
			try
			{
				propertyValues.load(fin);
			}
			finally
			{
				fin.close();
			}
		}
		catch (Exception e)
		{
		}

		// The name lookups below rely on the static table, which this constructor call fills.
		ConfigManager configManager = new ConfigManager();

		for (Enumeration e = propertyValues.propertyNames(); e.hasMoreElements(); )
		{
			String propertyName = (String)e.nextElement();
			ConfigProperty prop = (ConfigProperty)m_propTable.get(propertyName);
			if (prop != null)
			{
				String value = propertyValues.getProperty(propertyName);
				// Example: outputFormat=PDF fails isValidValue and is dropped, so getProperty
				// later returns RTF. includeDiagrams=maybe passes, since Boolean properties have
				// no enumeration, and is stored as no.
				if (prop.isValidValue(value))
					configManager.m_propValues.setProperty(propertyName,
						prop.convertToOriginalValue(value));
			}
		}
	
		return configManager;
	}

	public String getProperty(String propertyName)
	{
		String value = m_propValues.getProperty(propertyName);
		ConfigProperty prop = (ConfigProperty)m_propTable.get(propertyName);
		if (value != null)
		{
			if (prop != null && prop.filePathProperty)
				value = MiscUtils.replaceChar(value, '/',  File.separator);
		}
		else
		{
		    // Unknown names yield an empty string rather than null.
		    value = prop != null ?	prop.getDefaultValue() : new String();
		}

		return value;
	}

	public Vector getPropertyDescriptions(String[] propertyNames)
	{
		Vector v = new Vector();

		// Unknown names are skipped; the rest keep their order from the array.
		int size = propertyNames.length;
		for (int i = 0; i < size; i++)
		{
			ConfigProperty prop = (ConfigProperty) m_propTable.get(propertyNames[i]);
			if (prop != null)
				v.addElement(prop);
		}

		return v;
	}
	
	public void save()
	{
		// fill in defaults for properties missing from the loaded values

		for (Enumeration e = m_propTable.keys(); e.hasMoreElements();)
		{
			String propertyName = (String)e.nextElement();
			if (! m_propValues.containsKey(propertyName))
			{
				ConfigProperty prop = (ConfigProperty) m_propTable.get(propertyName);
				m_propValues.setProperty(propertyName, prop.getDefaultValue());
			}
		}
	
		try
		{
			// Failures in opening, writing or closing are caught below, so save returns normally
			// either way. With null comments, store writes only its date line before the entries.
			FileOutputStream fout = new FileOutputStream(getConfigFilePath());
			m_propValues.store(new PrintStream(fout), null);
			fout.close();
		}
		catch (Exception e)
		{
		}
	}

	public void setBooleanProperty(String propertyName, boolean value)
	{
		// Booleans are stored as the strings yes and no.
		setProperty(propertyName, (value ? ConfigValues.YES : ConfigValues.NO));
	}
	
	public static void setConfigDirectory(String configDirectory)
	{
		// Affects only later file reads and writes; values already loaded stay as they are.
		m_configDirectory = configDirectory;
	}

	public void setProperty(String propertyName, String value)
	{
		ConfigProperty prop = (ConfigProperty) m_propTable.get(propertyName);
		// Unknown names, and values outside a property's enumeration, are ignored and leave the
		// stored value unchanged.
		if (prop != null && prop.isValidValue(value))
		{
			if (prop.filePathProperty)
				value = MiscUtils.replaceChar(value, File.separatorChar, "/");
	
			// Example: a Boolean set to "true" is stored as no, since only "yes" counts as true.
			m_propValues.setProperty(propertyName, prop.convertToOriginalValue(value));
		}
	}
}
