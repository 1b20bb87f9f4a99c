/*
 * Declares a factory that builds a PropertiesExternalizer from an array of extension strings.
 */
package unnamed;

import com.cyrenia.together.service.propertiesExternalizer.PropertiesExternalizer;

public interface PropertiesExternalizerFactory {

    /**
     * Creates a PropertiesExternalizer instance.
     */
    PropertiesExternalizer createExternalizer(String[] extensions);
}
