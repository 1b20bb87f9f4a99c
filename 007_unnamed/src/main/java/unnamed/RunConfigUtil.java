/*
 * Walks the IDE's source model for runnable classes and reads run settings from the project
 * configuration. findApplets and findMainClasses take the root packages for "model" and recurse
 * depth-first through subpackages. They append qualified class names to a new Vector and report
 * them to an optional ClassCallback; a thread interrupt ends the walk early. The path helpers
 * expand IDE macros through expandMacros2, which never returns null, and rewrite both slash kinds
 * to the platform separator.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciInheritanceList;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.component.ide.IdeContextDefault;

import java.io.File;
import java.util.Vector;

public class RunConfigUtil
{
	/**
	 * Lists classes whose extends-list text exactly equals one of four Applet or JApplet names, so
	 * a class that extends its own Applet subclass is not listed; an applet class is added to the
	 * list before the callback sees it.
	 */
	private static void collectApplets(SciPackage pkg, Vector apps, ClassCallback cb) throws InterruptedException
	{
		// Checked once on entry to each package, so an interrupt ends the walk at the next package
		// boundary and leaves the list as filled so far.
		if (Thread.interrupted()) throw new InterruptedException();
		SciClassEnumeration cl = pkg.classes();

		while (cl.hasMoreElements())
		{
			SciClass cls = cl.nextSciClass();
			SciInheritanceList list = cls.getExtendsList();

			if (list != null)
			{
				String cName = list.getText();
 
				if (cName != null && (cName.equals("Applet") || cName.equals("java.applet.Applet") ||
									  cName.equals("JApplet") || cName.equals("javax.swing.JApplet")) )
				{
					apps.add(((SciElement) cls).getQualifiedName());
				}

				// the callback is told of every class with an extends list
				if (cb != null)
				{
					cb.onClassFound(apps, ((SciElement) cls).getQualifiedName());
				}
			}
		}

			
		SciPackageEnumeration pl = pkg.subpackages();

		while (pl.hasMoreElements())
		{
			SciPackage p = pl.nextSciPackage();
			collectApplets(p, apps, cb);
		}
	}

	//-----------------
	
	private static void collectMainClasses(SciPackage pkg, Vector apps, ClassCallback cb) throws InterruptedException
	{
		if (Thread.interrupted()) throw new InterruptedException();
		// Any operation named main qualifies, whatever its parameters or modifiers; a class with
		// two such operations is added and reported twice.
		SciClassEnumeration cl = pkg.classes();

		while (cl.hasMoreElements())
		{
			SciClass cls = cl.nextSciClass();
			SciOperationEnumeration ol = cls.operations();

			while (ol.hasMoreElements())
			{
				SciOperation op = ol.nextSciOperation();

				if (op.getName().equals("main"))
				{
					apps.add(((SciElement) cls).getQualifiedName());

					if (cb != null)
					{
						cb.onClassFound(apps, ((SciElement) cls).getQualifiedName());
					}
				}
			}
		}

			
		SciPackageEnumeration pl = pkg.subpackages();

		while (pl.hasMoreElements())
		{
			SciPackage p = pl.nextSciPackage();
			collectMainClasses(p, apps, cb);
		}
	}

	//----------------

	public static String expandMacros2(String input)
	{
		// Each call uses a fresh default context, and a null expansion becomes "", so callers can
		// call length and endsWith without a null check.
		IdeContextDefault context = new IdeContextDefault();
    
		String result = getIdeManager().expandMacros(context, input);
		return result == null ? "" : result;
	}
	
	//----------------
	
	public static Vector findApplets(ClassCallback cb)
	{
		Vector apps = new Vector();
	
		// An interrupt or any other exception ends the search quietly, and the method returns
		// whatever was collected up to that point.
		try
		{
			SciModel sciModel = SciModelAccess.getModel();
			// Without a loaded model, both finders return an empty Vector rather than null.
			if (sciModel == null) return apps;

			SciPackageEnumeration pl = sciModel.rootPackages("model");

			while(pl.hasMoreElements())
			{
				SciPackage p = pl.nextSciPackage();
				collectApplets(p, apps, cb);
			}
		} 
		catch (InterruptedException ex)
		{
		}
		catch (Exception ex) {}
    
		return apps;
	}
	
	//---------------------------------------------------------------------------------

	public static String buildClassPath()
	{
		String classPath = expandMacros2("$:classpath$");
		String outDir = getOutputDir();

		// The output directory goes first and always ends with a path separator. For example,
		// "C:/p/out" plus "a.jar" gives "C:\p\out;a.jar" on Windows, because both slash kinds
		// become the platform separator.
		if (!outDir.endsWith(File.pathSeparator)) outDir += File.pathSeparator;
		return (outDir +  classPath).replace('/', File.separatorChar).replace('\\', File.separatorChar);
	}

	//----------------------------------------------------------

	public static String getJdkHome()
	{
		IPropertiesRO config = IdeConfigManagerAccess.getConfigManager().getConfig("$project");
	
		// With no project config, the result is "" rather than a path.
		if (config == null) return "";

		return expandMacros2(config.getProperty("jdkit.homedir", "")).replace('/', File.separatorChar).replace('\\', File.separatorChar);
	}

    //---------------------------------------------------------------------------------

	public static Vector findMainClasses(ClassCallback cb)
	{
		Vector apps = new Vector();

		try
		{
			SciModel sciModel = SciModelAccess.getModel();
			if (sciModel == null) return apps;

			SciPackageEnumeration pl = sciModel.rootPackages("model");

			while (pl.hasMoreElements())
			{
				SciPackage p = pl.nextSciPackage();
				collectMainClasses(p, apps, cb);
			}
		}
		catch (InterruptedException ex)
		{
		}
		catch (Exception ex)
		{
		}
    
		return apps;
	}
    
	//----------------------------------------------------------
    
	public static String getOutputDir()
	{
		String outDir = expandMacros2("$:destination$");
		// When the destination macro expands to nothing, the output directory falls back to
		// out/classes under the IDE home directory.
		if (outDir.length() == 0)
		{
			String path = IdeAccess.getIdeManager().getHomeDirectory();
			outDir = new StringBuffer(String.valueOf(path)).append(File.separator).append("out").append(File.separator).append("classes").toString();
		}

		return outDir.replace('/', File.separatorChar).replace('\\', File.separatorChar);
	}
	
	//--------------------------------

	public static IdeManager getIdeManager()
	{
		return IdeAccess.getIdeManager();
	}

	//----------------------------------------------------------

	public static boolean isCompileBeforeRunEnabled()
	{
		IPropertiesRO config = IdeConfigManagerAccess.getConfigManager().getConfig("$project");
	
		if (config == null) return true;

		// A missing project config or a missing property enables compiling; when the property is
		// set, only the exact text "true" enables it, so "TRUE" disables it.
		return config.getProperty("compilebeforerun.enabled", "true").equals("true");
	}
	
	//----------------------------------------------------------
	

}
