/*
 * Startup constructs a ComponentRegistrar, then installs an InspectorFactoryImpl through the
 * set-once InspectorFactoryHolder setter.
 */
package unnamed;

public class CustomInspectorAddin extends InspectorFactoryHolder implements Addin
{
  public String addinClassName = "com.cyrenia.together.addin.CustomInspectorAddin";

  public void startup() {
    new ComponentRegistrar();
    InspectorFactoryHolder.setInspectorFactory(new InspectorFactoryImpl());
  }
}
