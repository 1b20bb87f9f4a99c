/*
 * Hands out properties externalizers through one replaceable factory, with a default that
 * recognises three line separator forms.
 */
package unnamed;

import com.cyrenia.together.service.propertiesExternalizer.PropertiesExternalizer;

public class PropertiesExternalizers {

    public static PropertiesExternalizerFactory factory = null;

    public static final String[] LINE_SEPARATORS = new String[]{"\n", "\r", "\r\n"};

    public static PropertiesExternalizer getDefaultExternalizer() {
      return createExternalizer(LINE_SEPARATORS);
    }

    public static PropertiesExternalizer createExternalizer(String[] newLineStrings) {
        // The factory must be installed via setExternalizerFactory before any externalizer is
        // requested.
        return factory.createExternalizer(newLineStrings);
    }

    public static void setExternalizerFactory(PropertiesExternalizerFactory newFactory) {
        factory = newFactory;
    }

}
