/*
 * Provider that claims script definitions and those with Time User, stamping Time User on the copy
 * it turns into a module.
 */
package unnamed;

import com.cyrenia.openapi.util.properties.PropertyUtil;

import java.util.Properties;

public class UserModuleFactory implements TimeModeProvider
{
	public static TimeModeProvider INSTANCE = new UserModuleFactory();

	private UserModuleFactory()
	{
	}

	public static TimeModeProvider getInstance()
	{
		return INSTANCE;
	}

	 public ScriptProperties createModule(Properties properties)
	 {
		properties.put("Time", "User"); //NOI18N

		 return new OnDemandTimeModel(properties);
	 }

	 public boolean matches(Properties properties)
	 {
		 String type = properties.getProperty("Type"); //NOI18N
		 // HTML definitions are left to HtmlModuleFactory, which matches exactly that type.
		 if ("HTML".equals(type)) //NOI18N
			 return false;

		 return PropertyUtil.getBoolean(properties.getProperty("Script"), false) //NOI18N
				|| "User".equals(properties.getProperty("Time")); //NOI18N
	 }
}
