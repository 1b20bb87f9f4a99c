/*
 * Loads images and resource streams for a class or a package and caches decoded images in
 * imageCache. A loadImage call builds a cache key, turns the path into a URL through
 * Class.getResource, opens that URL as a stream, and decodes the bytes with the AWT Toolkit. It
 * then blocks on a MediaTracker until the image is loaded. If no image comes out, it asks the
 * shared ResourceLoader instance instead. getHomeDirectory takes a system property first, then the
 * location the class was loaded from, then the legacy default.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.util.ResourceUtil;
import com.cyrenia.together.tools.ResourceLoader;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Dictionary;
import java.util.Hashtable;

public class ImageLoader implements ResourceLoader2 {
	public String basePackage;
	public String classFileName;
	public Dictionary imageCache = new Hashtable();
	
	public static final Canvas defaultComponent = new Canvas();
	
	/**
	 * Strips the package prefix and its dot from the class name. For class a.b.C, basePackage is
	 * "a.b" with length 3 and charAt(3) is '.', so i becomes 4 and classFileName is "C.class"; in
	 * the default package i stays 0.
	 */
	public ImageLoader(String name) {
		String className = getClass().getName();
		basePackage = packageNameOf(getClass());
		int i = basePackage.length();
		if (className.length() > i && className.charAt(i) == '.') ++i;
		classFileName = new StringBuffer(String.valueOf(className.substring(i))).append(".class").toString();
	}
	
	public String getHomeDirectory() {
		String home = System.getProperty("com.cyrenia.application.homeDirectory");
		if (home == null) {
			String classFile = new StringBuffer(String.valueOf(ResourceUtil.getShortName(getClass()))).append(".class").toString();
			File root = ResourceUtil.getResourceRoot(getClass(), classFile);
			if (root != null) {
				File dir = new File(root.getAbsolutePath());
				// An archive or non-directory root is replaced by its parent before taking the
				// parent again, so /app/lib/x.jar gives home /app, as does a /app/classes
				// directory.
				if (!dir.isDirectory() || dir.getName().endsWith(".zip") || dir.getName().endsWith(".jar"))
					dir = new File(dir.getParent());
				home = dir.getParent();
			} 
		} 
		if (home == null)
			home = getLegacyHome();
		return home;
	}
	
	public Image loadImage(Class cls, String path, Component component) {
		// The "class:" and "string:" prefixes keep the two overloads from sharing cache entries
		// for the same path.
		String key = new StringBuffer("class:").append(cls.getName()).append(":").append(path).toString();
		Image image = (Image)imageCache.get(key);
		resolvePath(cls, path);
		if (image == null) {
			image = createImageFromStream(openStream(cls, path), component);
			if (image != null)
				imageCache.put(key, image);
		} 
		// Images from the fallback loader are returned but not put in imageCache.
		if (image == null)
			image = loadImageViaLoader(packageNameOf(cls), path, component);
		return image;
	}
	
	public Image loadImage(String packageName, String path, Component component) {
		String key = new StringBuffer("string:").append(packageName).append(":").append(path).toString();
		Image image = (Image)imageCache.get(key);
		String url = resolvePath(packageName, path);
		// An unresolved path returns null before the cache or the fallback loader is consulted.
		if (url == null)
			return null;
		if (image == null) {
			image = createImageFromStream(openStream(packageName, path), component);
			if (image != null)
				imageCache.put(key, image);
		} 
		if (image == null)
			image = loadImageViaLoader(packageName, path, component);
		return image;
	}
	
	private String packageNameOf(Class cls) {
		String name = cls.getName();
		int i = name.lastIndexOf(".");
		// Classes in the default package yield "".
		return (i < 0) ? "" : name.substring(0, i);
	}
	
	public InputStream openStream(Class cls, String path) {
		return openUrlStream(resolvePath(cls, path));
	}
	
	public InputStream openStream(String packageName, String path) {
		return openUrlStream(resolvePath(packageName, path));
	}
	
	public String resolvePath(Class cls, String path) {
		URL url = cls.getResource(path);
		return (url == null) ? unresolvedResourceUrl(cls, path) : url.toString();
	}
	
	public String resolvePath(String packageName, String path) {
		if (packageName == null)
			packageName = "";
		String resource = path.replace(File.separatorChar, '/');
		// A relative path from another package is made absolute under that package's directory, so
		// package a.b with path img/x.gif becomes /a/b/img/x.gif. Relative paths in basePackage
		// stay relative to this class.
		if (!resource.startsWith("/") && 
		  !packageName.equals(basePackage)) {
			if (packageName.equals("")) {
				resource = new StringBuffer("/").append(resource).toString();
			} else {
				resource = new StringBuffer("/").append(packageName.replace('.', '/')).append("/").append(resource).toString();
			} 
		} 
		// Every string-based lookup resolves through this class's getResource, not the caller's
		// class.
		return resolvePath(getClass(), resource);
	}
	
	private InputStream openUrlStream(String url) {
		InputStream stream = null;
		if (url != null)
			try {
				// Failures to open are traced and give a null stream.
				stream = (new URL(url)).openStream();
			} catch (IOException e) {
				Diagnostic.trace("resourceLoader.exception", e);
			}  
		return stream;
	}
	
	private Image createImageFromStream(InputStream stream, Component component) {
		if (stream == null)
			return null;
		Image image = null;
		try {
			image = Toolkit.getDefaultToolkit().createImage(ResourceLoader.byteArrayFromStream(stream));
		} catch (IOException e) {
			Diagnostic.trace("resourceLoader.exception", e);
		} finally {
			// The stream is closed whether or not decoding succeeded.
			try {
				stream.close();
			} catch (IOException e) {
				Diagnostic.trace("resourceLoader.exception", e);
			}
		}
		Component target = component;
		if (target == null)
			target = defaultComponent; 
		// MediaTracker needs a component, so the shared Canvas is used when none is given.
		// Exceptions from waitForAll are swallowed and the image is returned as it stands.
		MediaTracker mediaTracker = new MediaTracker(target);
		mediaTracker.addImage(image, 0);
		try {
			mediaTracker.waitForAll();
		} catch (Exception e) {}
		return image;
	}
	
	private String getLegacyHome() {
		Diagnostic.trace("resourceLoader", "Old loader used");
		return ResourceLoader.defaultHome();
	}
	
	private Image loadImageViaLoader(String packageName, String path, Component component) {
		return ResourceLoader.instance().loadImageFromPackage(packageName, null, path, component);
	}
	
	// Always returns null; the package name is computed but not used.
	private String unresolvedResourceUrl(Class cls, String path) {
		String packageName = "";
		if (!path.startsWith("/"))
			packageName = packageNameOf(cls); 
		return null;
	}
}
