/*
 * Turns the properties read for a module file into Java module properties, or rejects the file by
 * returning null. It mutates the given Properties and returns them. Along the way it fills in
 * MainClassName, rejects files with a .tcl sibling, sets Type, records a matching source path and
 * converts ClassPath separators.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeLocalDiagnostic;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

public class JavaFileConverter extends DefFileReader {
	public static FileEnumerator instance = new JavaFileConverter();

	public Properties convertProperties(File file, Properties properties) {
		String mainClassName = properties.getProperty("MainClassName", null);
		// A missing MainClassName is derived from the File property. If no name can be derived,
		// the file is rejected; otherwise the name is written back.
		if (properties.getProperty("MainClassName", null) == null) {
			mainClassName = ScriptLoader.classNameOf(properties.getProperty("File"));
			if (mainClassName == null)
				return null;
			properties.put("MainClassName", mainClassName);
		}

		if (!hasNoTclSibling(file, mainClassName)) {
			IdeLocalDiagnostic.trace("class not found, probably it's TCL : " + file);
			return null;
		}

		properties.put("Type", "Java");
		String simpleClassName = properties.getProperty("MainClassName");
		if (simpleClassName == null) {
			String fn = file.getName();
			simpleClassName = fn.substring(0, fn.lastIndexOf('.'));
		} else {
			// For MainClassName a.b.Foo this gives Foo, so Foo.java is looked for beside the file.
			// An IOException from getCanonicalPath just leaves Source unset.
			simpleClassName = simpleClassName.substring(simpleClassName.lastIndexOf('.') + 1);
		}
		String srcFileName = simpleClassName + JAVA_EXTENSION;
		File srcFile = new File(file.getParentFile(), srcFileName);

		if (srcFile.exists())
			try {
				properties.put("Source", srcFile.getCanonicalPath());
			} catch (IOException ioe) {}

		if (properties.getProperty("ClassPath") != null) {
			// Example: lib/x.jar becomes lib\x.jar where the separator is a backslash.
			properties.put("ClassPath", properties.getProperty("ClassPath").replace('/', File.separatorChar));
		}

		return properties;
	}

	public static FileEnumerator getInstance() {
		return instance;
	}

	public static final String JAVA_EXTENSION = ".java";
	public static final String TCL_EXTENSION = ".tcl";

	/**
	 * The file name must contain a dot, or substring throws. For Foo.def the check looks for
	 * Foo.tcl in the same directory.
	 */
	private static boolean hasNoTclSibling(File file, String mainClassName) {
		File dir = file.getParentFile();
		String name = file.getName();
		int lastDot = name.lastIndexOf('.');
		name = name.substring(0, lastDot);
        File tclFile = new File(dir, name + TCL_EXTENSION);
        if (tclFile.exists()) {
			return false;
        }
		return true;
	}

}
