package unnamed;

import com.cyrenia.openapi.util.properties.PropertyUtil;

import java.util.Properties;

public class OnDemandTimeFactory implements TimeModeProvider
{
  public static TimeModeProvider INSTANCE = new OnDemandTimeFactory();

  private OnDemandTimeFactory()
  {
  }

  public static TimeModeProvider getInstance()
  {
    return INSTANCE;
  }

  /**
   * Marks the properties as on-demand before building the model, so matches later answers true
   * for the same properties object.
   */
  public ScriptProperties createModule(Properties expandedProperties)
  {
    expandedProperties.put("Time", "OnDemand");
    return new OnDemandTimeModel(expandedProperties);
  }

  public boolean matches(Properties expandedProperties)
  {
    // Either an "OnDemand" boolean flag or a "Time" value of "OnDemand" selects this mode; a
    // missing flag counts as false.
    return PropertyUtil.getBoolean(expandedProperties.getProperty("OnDemand"), false)
               || "OnDemand".equals(expandedProperties.getProperty("Time"));
  }
}
