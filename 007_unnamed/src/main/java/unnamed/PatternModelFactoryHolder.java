/*
 * Holds one global PatternModelFactory in a static field, null until set; setting it while a
 * factory is already held throws RuntimeException.
 */
package unnamed;

public abstract class PatternModelFactoryHolder
{
  public static PatternModelFactory patternModelFactory = null;

  public static PatternModelFactory getPatternModelFactory() {
    return patternModelFactory;
  }

  public static void setPatternModelFactory(PatternModelFactory factory) {
    if (patternModelFactory != null) {
      throw new RuntimeException("Attempted to set PatternModelFactory instance twice");
    }
    patternModelFactory = factory;
  }
}
