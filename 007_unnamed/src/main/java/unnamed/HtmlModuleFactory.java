/*
 * Singleton provider that claims definitions whose Type is HTML and turns them into modules that
 * run at user time.
 */
package unnamed;

import java.util.Properties;

public class HtmlModuleFactory implements TimeModeProvider
{
	public static TimeModeProvider INSTANCE = new HtmlModuleFactory();

	private HtmlModuleFactory()
	{
	}

	public static TimeModeProvider getInstance()
	{
		return INSTANCE;
	}

	 public ScriptProperties createModule(Properties properties)
	 {
		// Overwrites any Time already given; readFromProperties passes a copy backed by the
		// original, so the source definition keeps its own Time.
		properties.put("Time", "User"); //NOI18N
		 return new OnDemandTimeModel(properties);
	 }

	 public boolean matches(Properties properties)
	 {
		 String type = properties.getProperty("Type"); //NOI18N
		 return ("HTML".equals(type)); //NOI18N
	 }
}
