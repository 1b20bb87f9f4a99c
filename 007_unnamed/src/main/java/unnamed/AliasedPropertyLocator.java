/*
 * Read-only property view that maps each requested name through the aliases map before any lookup.
 * File and position lookups go to the wrapped locator, and values go to configCore cast to
 * IPropertiesRO. A name with no alias yields null, or the given default for getProperty. Listener
 * registration does nothing, and propertyNames enumerates the names array, not the alias keys.
 */
package unnamed;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.HashMap;

import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyLocator;
import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.together.service.configCore.ConfigCore;

import java.beans.PropertyChangeListener;
import java.util.Enumeration;

public class AliasedPropertyLocator implements IPropertiesRO, PropertyLocator{
	
	public final ConfigCore configCore;
	public final Array names;
	public final HashMap aliases;
	public final PropertyLocator locator;

	public AliasedPropertyLocator(ConfigCore cfg, Array names, PropertyLocator locator,
			HashMap aliases){
		configCore = cfg;
		this.names = names;
		this.locator = locator;
		this.aliases = aliases;
		
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
	}

	public String getFile(String name) {
		final String alias = (String)aliases.get(name);
		String result = null;
		if (alias != null){
			result = locator.getFile(alias);
		}
		return result;
	}

	public String getProperty(String name, String defaultValue) {
		final String alias = (String)aliases.get(name);
		String result = defaultValue;
		if (alias != null){
			result = ((IPropertiesRO)configCore).getProperty(alias,defaultValue);
		}
		return result;
	}

	public TextPosition locateNameChar(String name, int startOffset) {
		final String alias = (String)aliases.get(name);
		TextPosition result = null;
		if (alias != null){
			// The start offset is shifted by how much longer the alias is than the name; e.g. name
			// a.b (3 chars), alias x.a.b (5 chars) and offset 1 give offset 3.
			result = locator.locateNameChar(alias, alias.length()  - name.length() + startOffset);
		}
		return result;
	}

	public TextPosition locateValueChar(String name, int startOffset) {
		final String alias = (String)aliases.get(name);
		TextPosition result = null;
		if (alias != null){
			result = locator.locateValueChar(alias, startOffset);
		}
		return result;
	}

	public Enumeration propertyNames() {
		return names.elements();
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
	}

}
