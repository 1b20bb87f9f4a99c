/*
 * Contract for deciding whether a raw definition applies and building its timed module.
 */
package unnamed;

import java.util.Properties;

public interface TimeModeProvider
{
	public ScriptProperties createModule(Properties properties);
	public boolean matches(Properties properties);
}
