package unnamed;

/**
 * The LicenseInfo provides access to the parameters of the current license 
 */

public abstract class LicenseInfo {
  /**
   * Provides the String value of the parameter with the given name.
   *
   * @param key the name of the parameter
   * @return the String value of the parameter
   */
  public abstract String getStringFeature( String key );

  /**
   * Provides the Boolean value of the parameter with the given name.
   *
   * @param key the name of the parameter
   * @return the Boolean value of the parameter
   */
  public abstract Boolean getBooleanFeature( String key );
}
