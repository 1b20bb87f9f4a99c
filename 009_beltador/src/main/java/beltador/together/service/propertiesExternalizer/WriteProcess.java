/*
 * Receives name and value pairs one at a time until close.
 */
package beltador.together.service.propertiesExternalizer;

public interface WriteProcess
{
	void putProperty(String name, String value);

	void close();
}
