package com.cyrenia.together.impl.propertiesExternalizer.standard;

import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;

import com.cyrenia.together.service.propertiesExternalizer.PropertiesExternalizer;
import com.cyrenia.together.service.propertiesExternalizer.ReadProcess;
import com.cyrenia.together.service.propertiesExternalizer.WriteProcess;
import com.cyrenia.openapi.util.properties.IProperties;

/**
 * Parsing and composing both use the newline list given at construction.
 */
public class StandardPropertiesExternalizer implements PropertiesExternalizer {

	public StandardPropertiesExternalizer(String[] newlines) {
		myNewlines = newlines;
	}

	public ReadProcess startParsing(Reader reader) {
		return new Parser(reader, myNewlines);
	}

	public WriteProcess startComposing(Writer writer, Object parseData) {
		return new Composer(writer, parseData, myNewlines);
	}

	/**
	 * Every property of the set is put, then close writes the output. Source entries whose names
	 * the set does not hold are left out of the output.
	 */
	public void compose(IProperties properties, Object parseData, Writer writer) {
		WriteProcess process = startComposing(writer, parseData);
		Enumeration names = properties.propertyNames();
		while (names.hasMoreElements()) {
			String name = (String)names.nextElement();
			String value = properties.getProperty(name, null);
			process.putProperty(name, value);
		}
		process.close();
	}

	private String[] myNewlines;
}
