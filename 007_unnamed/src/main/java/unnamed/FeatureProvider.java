package unnamed;

/**
 * A licence read from its text: the features it grants, loaded from the properties part of the
 * licence text.
 */
public abstract class FeatureProvider extends LicenseInfo {

    /** Loads the feature properties from their text form ("name=value" lines). */
    public abstract void loadProperties(String values);
}
