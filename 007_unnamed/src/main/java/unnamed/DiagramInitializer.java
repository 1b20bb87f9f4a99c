package unnamed;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;

import java.util.Enumeration;
import java.util.Properties;

/**
 * Finishes a diagram package just made (PackageWrapper.createDiagramIn): the diagram's initial
 * options, when given, are written into the package's options class.
 */
public class DiagramInitializer {

    /** Writes the options (name to value) into the options class of the new diagram package. */
    public static void initialize(SciPackage diagramPackage, Properties options) {
        if (diagramPackage == null || options == null || options.isEmpty())
            return;
        SciClass optionsClass = findOptionsClass(diagramPackage);
        if (optionsClass == null)
            optionsClass = ClassDiagram.createOptionsClass(diagramPackage);
        if (optionsClass == null)
            return;
        SciTagList tags = ((SciElement) optionsClass).getTagList();
        for (Enumeration keys = options.propertyNames(); keys.hasMoreElements();) {
            String key = (String) keys.nextElement();
            tags.setTagValue(key, options.getProperty(key));
        }
    }

    /** The class of the package marked as the options class, or null. */
    private static SciClass findOptionsClass(SciPackage diagramPackage) {
        SciClassEnumeration classes = diagramPackage.classes();
        while (classes.hasMoreElements()) {
            SciClass sciClass = classes.nextSciClass();
            if (((SciElement) sciClass).getTagList().getTagValue(RwiElementProperties.OPTIONS) != null)
                return sciClass;
        }
        return null;
    }
}
