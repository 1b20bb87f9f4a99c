/*
 * Parses properties from a Reader step by step, or writes them to a Writer incrementally or in one
 * call.
 */
package beltador.together.service.propertiesExternalizer;

import java.io.Reader;
import java.io.Writer;

import beltador.util.properties.IProperties;

public interface PropertiesExternalizer
{
	ReadProcess startParsing(Reader rd);

	WriteProcess startComposing(Writer wr, Object source);

	void compose(IProperties props, Object source, Writer wr);
}
