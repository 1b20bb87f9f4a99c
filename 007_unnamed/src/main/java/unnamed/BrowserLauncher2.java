package unnamed;

/**
 * Static access to the installed ExternalViewer; every call is delegated to it.
 */
public class BrowserLauncher2
{
	public static Process execute(String cmd)
	{
		return getInstance().execute(cmd);
	}

	public static Process execute(String program, String parameters)
	{
		return getInstance().execute(program,parameters);
	}

	public static Process start(String cmd)
	{
		return getInstance().start(cmd);
	}

	public static Process start(String program, String parameters)
	{
		return getInstance().start(program,parameters);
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
			return getInstance().readOutput();
		}

	public static void write(String message)
		{
			getInstance().write(message);
		}

	public static void writeError(String message)
		{
			getInstance().writeError(message);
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
