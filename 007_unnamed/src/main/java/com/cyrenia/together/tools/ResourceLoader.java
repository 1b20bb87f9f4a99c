package com.cyrenia.together.tools;

import COM.objectspace.jgl.HashMap;
import COM.objectspace.jgl.HashSet;

import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The ResourceLoader offers facility to load files from
 * a number of different sources to make it easier to parametrize a program.
 */
public class ResourceLoader {
	/**
	 * Singleton.
	 */
	public static ResourceLoader instance(){

		// Lazily created and not synchronized, so two threads calling this the first time may each
		// build an instance.
		if (ourInstance == null){
			ourInstance = new ResourceLoader();
			String home = defaultHome();
			if (home != null)
			{
				// Both prepends put the later one first, so home itself is searched before
				// lib/gifs.zip, which is searched before the earlier path.
				File dir = new File(new File(defaultHome()), "lib");
				ourInstance.prependIfExists(dir.getAbsolutePath(), imagesArchive,true);
			}
			if (home != null)
				ourInstance.prependIfExists(ResourceLoader.defaultHome(),"images",true);
		}

		return ourInstance;
	}

	/**
	 * @param directory as a String
	 */
	public void appendPath(String directory){
		String path = getPath();
		File directoryFile = new File(directory);

		StringBuffer newPath = new StringBuffer();
		if (path != null){
			newPath.append(path);
			newPath.append(File.pathSeparator);
		}
		newPath.append(directoryFile.getAbsolutePath());

		myPathHandler = null;
		myPath = newPath.toString();
	}

	/** adds the data about the file to be preloaded at the application start.
	 */
 	private void addPreloaded(File file){
		myPreloadedSet.add(file);
 	}

	public static byte[] byteArrayFromStream(InputStream is) throws IOException {
		// Reads to the end of the stream; available() may report fewer bytes than it holds.
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		byte buffer[] = new byte[4096];
		int size;
		while ((size = is.read(buffer)) >= 0)
			result.write(buffer, 0, size);
		return result.toByteArray();
	}

	// define the mark class for recognition of the resource
	static {
		// Records the package and class file name of ResourceLoader itself, so defaultHome can
		// find the path entry that holds this class.
		ResourceLoader rl = new ResourceLoader();
		Class rlc = rl.getClass();
		String fullClassName = rlc.getName();
		int lastIndex = fullClassName.lastIndexOf(".");
		resourceMarkPackage = (lastIndex < 0) ? "" : fullClassName.substring(0, lastIndex);
		String className = fullClassName.substring(lastIndex + 1);
		resourceMarkFile = className + ".class";
	}

	/** returns the Together instalation home directiory
	 * (must be working for both starter and Together.jar)
	 */
	public static String defaultHome(){
		//Shall be set to Together home directory
		String starterDir = System.getProperty("com.cyrenia.together.starter");
		if (starterDir != null){
			File starterFile = new File(starterDir);
			// The starter property names a file inside the lib directory; its grandparent
			// directory is the home.
			File lib = new File(starterFile.getParent());
			return lib.getParent();
		}
		
		// This calls instance(), which calls defaultHome again while ourInstance is already set,
		// so the recursion ends there.
		String marker = instance().getContainingPathEntry(resourceMarkPackage, resourceMarkFile);
		
		if (marker != null) {
			if (marker.endsWith(File.separator))
				marker = marker.substring(0, marker.length()-1);
			File markerFile = new File(marker);
			// A directory entry is taken as lib itself; a jar entry's parent directory is lib;
			// either way home is lib's parent.
			File lib = markerFile.isDirectory() ? markerFile : new File(markerFile.getParent());
			return lib.getParent();
		}
		
		IdeMessageManagerAccess.printMessage(3, ResourceLoaderMessages.noHomeDirectory, null, null);

		return null;
	}

	// return the containubg pathEntryName (not the file name). May return null
	public String getContainingPathEntry(String packageFullName, String fileName){
		return getContainingPathEntry(packageFullName, null, fileName);
	}

	/** return the containing pathEntryName (not the file name). May return null.
	 * @param packageFullName the full name of the package
	 * @param subDirectory the sumdirectory path inside the package (may be null)
	 * @param fileName the simple fileName
	 */
	public String getContainingPathEntry(String packageFullName, String subDirectory, String fileName){
		String suffix = suffixFromPackage(packageFullName, subDirectory, fileName);
		PathEntry pe = getPathHandler().getContainingEntry(suffix);
		if (pe == null)
			return null;

		return pe.toString();
	}

	/**
	 * Should not be used to read
	 */
	public String getPath(){
		if (myPathHandler != null)
			return myPathHandler.getPath();
		return myPath;
	}

	/**
	 * Create a PathHandler on demand only
	 */
	private Path getPathHandler(){
		// Rebuilt whenever the path changes, since every path setter clears the handler; it stays
		// null when myPath is null, and callers then fail.
		if ((myPathHandler == null) && (myPath != null))
			myPathHandler = new Path(myPath);
		return myPathHandler;
	}

	/**
	 * Package-like File getter.
	 * Looks up the file <code>sourceFileName</code> inside the package directory.
	 */
	public Url getUrlFromPackage(String packageFullName, String sourceFileName){
		return getUrlFromPackage(packageFullName, null, sourceFileName);
	}

	/**
	 * Package-like File getter.
	 * @param subDirectory the sumdirectory path inside the package
	 * @param fileName the simple filename (not path) to retrieve
	 */
	public Url getUrlFromPackage(String packageFullName, String subDirectory, String fileName){
		String suffix = suffixFromPackage(packageFullName, subDirectory, fileName);

		return getPathHandler().getUrl(suffix);
	}

	/*
	 * Load an image synchronously from an Image or an InputStream
	 */
	public Image loadImageFromBlob(Object buf, Component component) throws IOException {
		if (buf == null)
			return null;

		Image image = null;
		MediaTracker imageTracker;

		if (buf instanceof Image){
			image = (Image)buf;
		} else if (buf instanceof InputStream){
			InputStream is = (InputStream)buf;
			// Bytes are read fully first so the toolkit image can be decoded from memory.
			image = Toolkit.getDefaultToolkit().createImage(byteArrayFromStream(is));
			// Load this image synchronously
			if (component == null)
				component = myStubComponent;
			imageTracker = new MediaTracker(component);
			imageTracker.addImage(image, 0);
			try{
				imageTracker.waitForAll();
			} catch (Exception ex){
				// do nothing
			}
		}
		return image;
	}
	/*
	 * Load and cache images
	 */
	public Image loadImageFromPackage(String packageName, String subDirectory, String fileName, Component component){
		Image image = null;

		Url imageFile = getUrlFromPackage(packageName, subDirectory, fileName);
		if (imageFile != null){
			// Cached by Url, so an image is decoded once per resolved file; failed loads are not
			// cached and are retried.
			image = (Image)myImageCache.get(imageFile);
			
			if (image != null) return image;
			InputStream is = null;
			try{
				is = imageFile.getInputStream();
				image = loadImageFromBlob(is,component);
				if (image != null)
					myImageCache.put(imageFile, image);
			} catch (Exception ex){}
			finally {
				if (is != null)
					try { is.close(); } catch (IOException ex) {}
			}
		}
		return image;
		}

	public void preloadImages(){}

	/**
	 * NOTE: never append path. This method should be
	 * called when the Together home is gotten
	 */
	private void prependIfExists(String directory){
		prependIfExists(directory, null);
	}
	/**
	 * NOTE: never append path. This method should be
	 * called when the Together home is gotten
	 */
	private void prependIfExists(String directory, String suffix){
		prependIfExists(directory, suffix, false);
	}
	/**
	 * NOTE: never append path. This method should be
	 * called when the Together home is gotten
	 */
	private void prependIfExists(String directory, String suffix, boolean preloadImage){
		try {
			File resourceDirectory = new File(directory);

			if (suffix != null)
				resourceDirectory = new File(resourceDirectory,
					suffix.replace('/', File.separatorChar));

			// Only existing files or directories are added; an archive file with preloading
			// requested is also recorded for preloading.
			if (resourceDirectory.exists()){
				prependPath(resourceDirectory.getCanonicalPath());
				if (preloadImage && resourceDirectory.isFile())
					addPreloaded(resourceDirectory);
			}
		} catch (java.io.IOException e){}
	}

	public void prependPath(String directory){
		String path = getPath();
		File directoryFile = new File(directory);

		StringBuffer newPath = new StringBuffer();
		newPath.append(directoryFile.getAbsolutePath());

		if (path != null){
			newPath.append(File.pathSeparator);
			newPath.append(path);
		}

		myPathHandler = null;
		myPath = newPath.toString();
	}

	public void setPath(String path){
		myPathHandler = null;
		myPath = FilePathUtil.convertAllToAbsolute(System.getProperty("user.dir"), path);
	}

	// Cache of loaded images
	public HashMap myImageCache = new HashMap();
	// The image files to be preloaded to the application start
	public HashSet myPreloadedSet = new HashSet();

	// NOTE: one can pass the whole path-like list here
	public String myPath = FilePathUtil.convertAllToAbsolute(System.getProperty("user.dir"), System.getProperty("java.class.path"));
	public Path myPathHandler = null;

	public static String resourceMarkPackage;
	public static String resourceMarkFile;

	private static String suffixFromPackage(String packageFullName, String subDirectory, String fileName){
		// Example: package "a.b", subdirectory "img", file "x.gif" gives "a/b/img/x.gif"; a null
		// or empty package gives "img/x.gif", and everything null but the file gives just the file
		// name.
		StringBuffer buf = new StringBuffer();
		if (packageFullName != null)
			buf.append(packageFullName.replace('.', File.separatorChar));
		if ((buf.length() > 0) && (subDirectory != null) && (subDirectory.length() > 0) 
			&& (!subDirectory.startsWith(File.separator)))
			buf.append(File.separatorChar);
		if (subDirectory != null)
			buf.append(subDirectory);
		if ((buf.length() > 0) && (buf.charAt(buf.length() - 1) != File.separatorChar))
			buf.append(File.separator);
		buf.append(fileName);
		return buf.toString();
	}

	public static Canvas myStubComponent = new Canvas();
	public static ResourceLoader ourInstance;
	public static final String imagesArchive = "gifs.zip";
}
