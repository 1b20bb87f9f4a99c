/*
 * Provider that claims definitions meant to run at startup, unless configuration makes scripts
 * on-demand by default; it sets Time to Startup on the copy it receives.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeLocalDiagnostic;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.service.config.ConfigAccess;

import java.util.Properties;

public class StartupModuleFactory implements TimeModeProvider
{
	public static TimeModeProvider INSTANCE = new StartupModuleFactory();
	public static String onDemandByDefault = null;

	private StartupModuleFactory()
	{
	}

	public static TimeModeProvider getInstance()
	{
		return INSTANCE;
	}

	 public ScriptProperties createModule(Properties properties)
	 {
		properties.put("Time", "Startup");
		 return new OnDemandTimeModel(properties);
	 }

	 public boolean matches(Properties properties)
	 {
		 // Startup=true or Time=Startup qualifies; a Script definition is then declined when
		 // scriptloader.onDemandByDefault is true, leaving it to another provider.
		 boolean result = PropertyUtil.getBoolean(properties.getProperty("Startup"), false)
						  || "Startup".equals(properties.getProperty("Time"));

		 if (!result)
			 return result;

		if (isOnDemandByDefault() && PropertyUtil.getBoolean(properties.getProperty("Script"), false))
		{
			IdeLocalDiagnostic.trace( "module considered as ONDEMAND : "+properties.getProperty("File"));
			return false;
		}

		 return result;
	 }

	private static boolean isOnDemandByDefault()
	{
		 // The setting is read once and cached as the string true or false; setting the public
		 // field back to null forces a re-read.
		 if (onDemandByDefault == null)
		 {
			 onDemandByDefault = "false";

			 boolean od = PropertyUtil.getBoolean(((IPropertiesRO)ConfigAccess.getConfig()).getProperty("scriptloader.onDemandByDefault", "false"), false);

			 if (od) onDemandByDefault = "true";
		 }

		 return "true".equals(onDemandByDefault);

	}
}
