package unnamed;

import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.tools.IdeTool;
import com.cyrenia.openapi.ide.tools.IdeToolFilter;
import com.cyrenia.openapi.ide.tools.IdeToolManagerAccess;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class defines a very simple implementation for the {@link com.cyrenia.openapi.ide.tools.IdeTool IdeTool} interface.
 *
 */
public class ToolDefinition implements IdeTool {

	public Hashtable properties;
	public String[] contexts;
	public String toolName;
	public IdeToolFilter toolFilter;
	
	public static final String SHOW_FOR = "showFor"; 
	public static final String FILTER = "filter";
	public static final String DEFAULT = "default"; // default keyword for value of tool filter
	
	/**
	 * Reads the tool definition from the "$default" configuration under keys prefixed by the tool
	 * name, e.g. "myTool.showFor.file" and "myTool.command".
	 */
	public ToolDefinition(String _name) throws NullPointerException {
		Vector contextvec;
		int i;
		
		toolName = _name;
		properties = new Hashtable();
				
		// Get the property default set
		IPropertiesRO props = IdeConfigManagerAccess.getConfigManager().getConfig("$default");
						
		// Get the contexts this tool could be available
		contextvec = new Vector();
		// Each context is included only when its flag parses as true; missing flags default to
		// false.
		if (PropertyUtil.getBoolean(props.getProperty(toolName+"."+SHOW_FOR+"."+"file", null), false))
			contextvec.add("file");
		if (PropertyUtil.getBoolean(props.getProperty(toolName+"."+SHOW_FOR+"."+"directory", null), false))
			contextvec.add("directory");
		if (PropertyUtil.getBoolean(props.getProperty(toolName+"."+SHOW_FOR+"."+"mainMenu", null), false))
			contextvec.add("mainMenu");
		if (PropertyUtil.getBoolean(props.getProperty(toolName+"."+SHOW_FOR+"."+"element", null), false))
			contextvec.add("element");
		if (PropertyUtil.getBoolean(props.getProperty(toolName+"."+SHOW_FOR+"."+"source", null), false))
			contextvec.add("source");
		// Contexts keep the fixed order file, directory, mainMenu, element, source.
		contexts = new String[contextvec.size()];
		for (i = 0; i < contexts.length; i++) 
			contexts[i] = (String) contextvec.elementAt(i);

		// Get the string properties
		this.setStringProperty("name", props.getProperty(toolName+"."+"name", null));
		this.setStringProperty("command", props.getProperty(toolName+"."+"command", null));
		this.setStringProperty("parameters", props.getProperty(toolName+"."+"parameters", null));
		this.setStringProperty("update", props.getProperty(toolName+"."+"update", null));
		this.setStringProperty("openMessage", props.getProperty(toolName+"."+"openMessage", null));
		this.setStringProperty("allMessages", props.getProperty(toolName+"."+"allMessages", null));
		this.setStringProperty("prompt", props.getProperty(toolName+"."+"prompt", null));
		this.setStringProperty("minimized", props.getProperty(toolName+"."+"minimized", null));
		this.setStringProperty("language", props.getProperty(toolName+"."+"language", null));
		
		String toolFilterString=props.getProperty(toolName+"."+FILTER,null);
		if (toolFilterString == null) {
			toolFilter=null;
		} else if (toolFilterString.equals(DEFAULT)){
			toolFilter=IdeToolManagerAccess.getToolManager().createDefaultToolFilter();
		} else {
			toolFilter = IdeToolManagerAccess.getToolManager().createPatternToolFilter(toolFilterString);
		}
	}
	
	// Implementation of IdeTool interface	
	// ===================================
	
	/**
	* Get Boolean property.
	*/
	public boolean getBooleanProperty(String key) {
		// A boolean property is true whenever any value is stored under the key, including string
		// properties such as "command".
		if (properties.get(key) != null)
			return true;
		else
			return false;
	}

	/**
	* Get contexts for the tool.
	*/
	public String[] getContexts() {
		return contexts;
	}
		
	/**
	* Get String property.
	*/
	public String getStringProperty(String key) {
		return (String) properties.get(key);
	}

	/**
	 * Get tool filter for tool.
	 */
	 public IdeToolFilter getToolFilter() {
	 	return toolFilter;
	 }
	 
	/**
	* Saves tool in global configuration, not project.<p>
	* Saves tool properties in global configuration under the current tool name.
	* This means the following keys are used:
	* <tt>&lt;toolName&gt;.showFor.&lt;context&gt;</tt>, <tt>&lt;toolName&gt;.&lt;stringProperty&gt;</tt>
	* @see #saveUnder(String)
	*/
	public void save() {
		saveUnder(toolName);
	}
	
	/**
	* Saves tool in global configuration, not project.<p>
	* Saves tool properties under the given <var>path</var>.
	* Only use a dot to indicate nesting, do not end your string with a dot!
	* @param path a String indicating your place in the global configuration.
	*/
	public void saveUnder(String path) {
		String key;
		IProperties props;
		
		if (path == null)
			return;
		
		// An empty path writes keys at top level with no leading dot, e.g. "command" instead of
		// "myTool.command".
		if (!path.equals("")) // append the key separator
			path += ".";

		// Get the property default set
		props = IdeConfigManagerAccess.getConfigManager().getConfig("$default");

		// Clear the keys the constructor reads, so a property, context or filter removed since is not read back
		String[] keys = {"name", "command", "parameters", "update", "openMessage", "allMessages", "prompt", "minimized", "language", FILTER,
			SHOW_FOR+".file", SHOW_FOR+".directory", SHOW_FOR+".mainMenu", SHOW_FOR+".element", SHOW_FOR+".source"};
		for (int i = 0; i < keys.length; i++)
			if (props.getProperty(path+keys[i], null) != null)
				props.putProperty(path+keys[i], null);

		// Save all String properties
		Enumeration enumeration = properties.keys();
		while (enumeration.hasMoreElements()) {
			key = (String) enumeration.nextElement();
			props.putProperty(path+key, (String) properties.get(key));
		}

		// Save contexts
		for (int i = 0; i < contexts.length; i++) {
			props.putProperty(path+SHOW_FOR+"."+contexts[i], "true");
		}
		
		// Save ToolFilter
		if (toolFilter != null) {
			String filterString = toolFilter.getName ();
			// The filter's name is stored; reloading turns it back into a filter only through the
			// "default" keyword or pattern parsing in the constructor.
			props.putProperty(path+FILTER,filterString);
		}
	}
	
	/**
	* Set the Boolean property.
	*/
	public void setBooleanProperty(String key, boolean value) {
		if (value)
			properties.put(key, "true");
		else
			if (properties.containsKey(key))
				properties.remove(key);
	}

	/**
	 * Set the contexts for the tool.
	 */
	public void setContexts (String[] _contexts) {
		contexts = _contexts;
	}

	/**
	 * Set the String properties.
	 */
	public void setStringProperty(String key, String value) {
		// Null removes the key, so getStringProperty returns null and getBooleanProperty returns
		// false for it afterward.
		if (value == null) { // remove the property if the caller specifies its value to null
			if (properties.containsKey(key)) {
				properties.remove(key);
			}
			return;
		}
		
		// add property with the given value
		properties.put(key,value);
	}

	/**
	 * Set tool filter for tool.
	 */
	 public void setToolFilter (IdeToolFilter tFilter) {
	 	toolFilter = tFilter;
	 }
}
