/*
 * Supplies the JVM's class path as an enumeration of its entries, split on the platform path
 * separator; classPath is read once at construction, but it is public, so a caller may replace it
 * before calling execute.
 */
package unnamed;

import com.cyrenia.openapi.util.enum_.StringEnumeration;
import com.cyrenia.openapi.util.enum_.StringEnumerationAdapter;
import com.cyrenia.together.service.config.RootFactory;

import java.io.File;
import java.util.StringTokenizer;

public final class ClassPathRootFactory
    implements RootFactory
{
    public String classPath;

    //---------------------------------------------------------------------

    public ClassPathRootFactory()
    {
        this.classPath = System.getProperty("java.class.path");
    }

    //---------------------------------------------------------------------

    public StringEnumeration execute()
    {
        return new StringEnumerationAdapter(
            new StringTokenizer(classPath, File.pathSeparator));
    }
}
