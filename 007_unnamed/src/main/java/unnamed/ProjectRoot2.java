package unnamed;

/**
 * A source root of the project as the project manager keeps it: the root folder, its access mode
 * and package prefix, and its settings.
 */
public interface ProjectRoot2 {
	VirtualFile2 getRoot();

	String getAccess();

	String getPackagePrefix();

	boolean supportsFileType(String fileType);

	String getSetting(String key);

	String getSetting(String key, String value);
}
