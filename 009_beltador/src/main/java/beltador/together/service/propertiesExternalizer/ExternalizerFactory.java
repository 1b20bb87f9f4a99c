package beltador.together.service.propertiesExternalizer;

/**
 * Builds PropertiesExternalizer instances for ExternalizerAccess.
 */
public interface ExternalizerFactory
{
	/**
	 * Creates the externalizer instance for reading/writing properties.
	 *
	 * @param newLines array with newline formats that can be used when read
	 * the properties.
	 *
	 * @return properrties externalizer
	 */
	PropertiesExternalizer createExternalizer(String[] newLines);
}
