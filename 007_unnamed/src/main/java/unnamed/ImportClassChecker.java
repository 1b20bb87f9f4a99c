/*
 * Contract for checking whether a class name resolves, answered as CLASS_MISSING or CLASS_FOUND.
 */
package unnamed;

public interface ImportClassChecker {
	int CLASS_MISSING = 0;
	int CLASS_FOUND = 1;

	int analyseClass(String className);

	void resetSettings(FormatSettings newSettings);
}
