package beltador.together.service.propertiesExternalizer;

import java.util.Enumeration;

/**
 * Walks the parsed properties one at a time, and is also an Enumeration.
 */
public interface ReadProcess extends Enumeration
{
	/**
	 * @return parsed property or <code>null</code> if there is no such property.
	 */
	ParsedProperty nextProperty();

	/**
	 * Data parsed from the properties that are not properties. Not defined
	 * before the entire parsing operation is finished.
	 */
	Object getParseData();
}
