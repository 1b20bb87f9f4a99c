/*
 * Describes one configuration property: its key, shown name, type name or list of allowed values,
 * and default. ConfigManager builds one per known key. It calls isValidValue to filter incoming
 * values and convertToOriginalValue to normalize them before storing.
 */
package com.cyrenia.modules.gendoc.utils;

public class ConfigProperty
{
	/**
	 * Keys used both in the config file and in ConfigManager's table. getInstance ignores unknown
	 * names, so renaming a key drops any value saved under the old one.
	 */
	public static final String METRIC_LOCALE = "metricLocal";
	public static final String METAMODEL_FILE = "metaModel";
	public static final String LOAD_LAST_EDIT_TEMPLATE = "loadLastEditTemplate";
	public static final String LAST_EDIT_TEMPLATE = "lastEditTemplate";
	public static final String LAST_USED_TEMPLATE = "lastUsedTemplate";
	public static final String LAST_USED_RTF_FMT_TEMPLATE = "lastUsedRtfFmtTemplate";
	public static final String LAST_OUTPUT_DIR_PARENT = "lastOutputDirParent";
	public static final String LAST_TEMPLATE_OPEN_DIR = "lastTemplateOpenDir";
	public static final String LAST_TEMPLATE_SAVE_DIR = "lastTemplateSaveDir";
	public static final String LAST_IMAGE_DIR = "lastImageDir";
	public static final String REPORT_SCOPE = "reportScope";
	public static final String OUTPUT_FORMAT = "outputFormat";
	public static final String INCLUDE_DIAGRAMS = "includeDiagrams";
	public static final String INCLUDE_CLASSPATH = "includeClasspath";
	public static final String LAUNCH_VIEWER = "launchViewer";
	public static final String PROCESS_HTML_TAGS = "processHtmlTags";
	public static final String RTF_DIAGRAM_IMAGE_FORMAT = "rtfDiagramImageFormat";
	public static final String RTF_COLOR_REPRESENTATION = "rtfColorRepresentation";
	protected String m_name;
	protected String m_displayName = null;
	/**
	 * The enumeration constructors leave this as "String"; within this class only "Boolean"
	 * changes behavior.
	 */
	protected String m_typeName = "String";
	protected String[] m_enumValues = null;
	/**
	 * Labels parallel to m_enumValues, one per value in the same order.
	 */
	protected String[] m_enumVisbleNames = null;
	protected String m_defaultValue = null;
	/**
	 * Package-private; ConfigManager sets it after construction for path-valued properties.
	 */
	boolean filePathProperty = false;
	
	public ConfigProperty(String name, String type)
	{
		m_name = name;
		m_typeName = type;
	}
		
	/**
	 * The arrays are shared with the source, not copied.
	 */
	public ConfigProperty(ConfigProperty source)
	{
		m_name = source.m_name;
		m_displayName = source.m_displayName;
		m_typeName = source.m_typeName;
		m_enumValues = source.m_enumValues;
		m_enumVisbleNames = source.m_enumVisbleNames;
		m_defaultValue = source.m_defaultValue;
		filePathProperty = source.filePathProperty;
	}
	

	public ConfigProperty(String name, String type, String defaultValue)
	{
		m_name = name;
		m_typeName = type;
		m_defaultValue = defaultValue;
	}

	public ConfigProperty(String name, String[] enumValues, String defaultValue)
	{
		m_name = name;
		m_enumValues = enumValues;
		m_defaultValue = defaultValue;
	}

	public ConfigProperty(String name, String[] enumValues,
			String[] enumVisbleNames, String defaultValue)
	{
		m_name = name;
		m_enumValues = enumValues;
		m_enumVisbleNames = enumVisbleNames;
		m_defaultValue = defaultValue;
	}

	public String convertToOriginalValue(String value)
	{
		// An enumerated property returns a string equal to the input, whether or not the input is
		// in the list.
		if (m_enumValues != null)
		{
			for (int i = 0; i < m_enumValues.length; i++)
				if (m_enumValues[i].equals(value))
					return m_enumValues[i];
			
			return value;
		}
		
		if (m_typeName.equals("Boolean"))
		{
			// normalize to canonical yes|no
			
			return (value.equals(ConfigValues.YES) ? ConfigValues.YES : ConfigValues.NO);
		}
		
		return value;
	}
	
	public String getDefaultValue()
	{
		// A missing default becomes an empty string, so getProperty never returns null for a known
		// name.
		return (m_defaultValue != null ? m_defaultValue : new String());
	}
	
	public String getDisplayName()
	{
		return (m_displayName != null ? m_displayName : m_name);
	}

	public String getPropertyName()
	{
		return m_name;
	}

	public boolean isValidValue(String value)
	{
		// Properties without an enumeration, Booleans included, accept any value;
		// convertToOriginalValue normalizes it afterwards.
		if (m_enumValues == null)
			return true;

		for (int i = 0; i < m_enumValues.length; i++)
			if (m_enumValues[i].equals(value))
				return true;

		return false;
	}
	
	public void setDisplayName(String displayName)
	{
		m_displayName = displayName;
	}
}
