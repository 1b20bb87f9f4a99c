package unnamed;

import java.io.File;

/**
 * Destination that exported IDL is written to.
 */
public interface OutputTarget 
{
	/**
	 * Sets output directory
	 * @param output	new output directory
	 */
	public void setOutputDirectory(File output);
	
	/**
	 * Sets enabled or disabled
	 * @param enabled	(<code>true</code>) to enable and (<code>false</code>) to disable
	 */
	public void setEnabled(boolean enabled);
	
	/**
	 * Clear used resources
	 */
	public void reset();
}
