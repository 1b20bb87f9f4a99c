/*
 * Hands out PropertiesExternalizer instances through one static ExternalizerFactory; the
 * no-argument form passes DEFAULT_NEWLINES, and setExternalizerFactory must run first because the
 * factory field starts null.
 */
package beltador.together.service.propertiesExternalizer;

public class ExternalizerAccess
{
	private static ExternalizerFactory myFactory = null;

	public static final String[] DEFAULT_NEWLINES = {"\n", "\r", "\r\n"};

	public static PropertiesExternalizer createExternalizer()
	{
		return createExternalizer(DEFAULT_NEWLINES);
	}

	public static PropertiesExternalizer createExternalizer(String[] newLines)
	{
		return myFactory.createExternalizer(newLines);
	}

	protected static void setExternalizerFactory(ExternalizerFactory factory)
	{
		myFactory = factory;
	}
}
