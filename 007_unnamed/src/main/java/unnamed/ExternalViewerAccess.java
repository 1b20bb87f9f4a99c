package unnamed;

/**
 * Static access to the installed ExternalViewer; every call is delegated to it.
 */
public class ExternalViewerAccess
{
	public static Process execute(String cmd)
	{
		return getInstance().launch(cmd);
	}

	public static Process execute(String program, String parameters)
	{
		return getInstance().launch(parameters,program);
	}

	public static Process start(String cmd)
	{
		return getInstance().launchNormal(cmd);
	}

	public static Process start(String program, String parameters)
	{
		return getInstance().launchNormal(parameters,program);
	}
	
	
	/**
	 * Null until setInstance is called; every static call above then throws.
	 */
	public static ExternalViewer getInstance()
		{
			return instance;
		}

	public static String readOutput()
		{
			return getInstance().nextTempFilePath();
		}

	public static void write(String message)
		{
			getInstance().openExternal(message);
		}

	public static void writeError(String message)
		{
			getInstance().openUrlIgnoringFragment(message);
		}

	/**
	 * Replaces the viewer for all callers, since the field is static and shared.
	 */
	public static void setInstance(ExternalViewer externalviewer)
		{
			instance = externalviewer;
		}

  public static ExternalViewer instance;
}
