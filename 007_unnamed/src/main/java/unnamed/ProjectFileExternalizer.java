package unnamed;

import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.together.impl.propertiesExternalizer.standard.StandardPropertiesExternalizer;
import com.cyrenia.together.service.propertiesExternalizer.ParsedProperty;
import com.cyrenia.together.service.propertiesExternalizer.ReadProcess;

import java.io.Reader;
import java.io.Writer;

/**
 * Reads and writes project files (.tpr): the standard "name = value" properties format, reading
 * any line end and writing the platform's.
 */
public class ProjectFileExternalizer extends StandardPropertiesExternalizer {
    public static final String[] NEWLINES = lineEnds();

    private static String[] lineEnds() {
        String own = System.getProperty("line.separator", "\n");
        if ("\r\n".equals(own))
            return new String[] { "\r\n", "\n", "\r" };
        if ("\r".equals(own))
            return new String[] { "\r", "\r\n", "\n" };
        return new String[] { "\n", "\r\n", "\r" };
    }

    public ProjectFileExternalizer() {
        super(NEWLINES);
    }

    /**
     * Reads all properties into the set; the returned parse data keeps the file's layout for
     * composeExternal.
     */
    public Object parseExternal(Reader reader, IProperties into) {
        ReadProcess process = startParsing(reader);
        while (process.hasMoreElements()) {
            ParsedProperty property = process.nextProperty();
            into.putProperty(property.getName(), property.getValue());
        }
        return process.getParseData();
    }

    /** Writes the set, in the layout of the parse data when given. */
    public void composeExternal(Writer writer, Object parseData, IProperties properties) {
        compose(properties, parseData, writer);
    }
}
