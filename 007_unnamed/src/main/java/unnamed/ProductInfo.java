/*
 * Holds fixed product constants: a version string, stable and development flags, a build number,
 * version parts, an archive name and a starter package name.
 */
package unnamed;

public class ProductInfo
{

	public ProductInfo()
	{
	}

	public static final String VERSION = "4.2";
	public static final boolean STABLE = true;
	public static final boolean DEVELOPMENT = false;
	public static final int BUILD_NUMBER = 1042;
	public static final int VERSION_PARTS[] = {
		15, 11, 2000
	};
	public static final String GIFS_ARCHIVE = "gifs.zip";
	public static final String STARTER_PACKAGE = "com.cyrenia.together.starter";
}
