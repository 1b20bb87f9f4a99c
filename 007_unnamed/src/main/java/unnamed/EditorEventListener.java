package unnamed;

import java.util.Vector;

/**
 * Interface for the Editor Event Listeners.
 */

public interface EditorEventListener {
	/**
	 * Checkes if the specified file can be handled by this listener.
	 * 
	 * @param fileName
	 *            specify the file in question.
	 */
	public boolean canAcceptFile(String fileName);

	/**
	 * Returns the name of the listener.
	 */
	public String getName();

	/**
	 * Reads the properties from the given configuration.
	 */
	public void readProperties(String configName, Vector properties);

	/**
	 * Splash - edit the given code editor.
	 */
	public void splashEdit(EditorText ed);

}
