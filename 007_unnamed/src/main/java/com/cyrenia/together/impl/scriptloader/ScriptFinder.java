/*
 * Locates and instantiates script classes for the IDE. findScript and findIdeScript pick a
 * strategy from the name's extension, ignoring case. Names ending in ".class" load with
 * searchOnClasspath false, and on the IDE path ".java" and ".tcl" names get a compiling runner or
 * a Tcl script. Other names load with searchOnClasspath true. The loading paths end in
 * loadScriptObject, which applies registered aliases, loads classes through the shared
 * ScriptManagerImpl and instantiates a class only if isScriptClass accepts it. The three static
 * interface Class fields are filled on first use and shared by all instances.
 */
package com.cyrenia.together.impl.scriptloader;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.openapi.scriptapi.Script;
import com.cyrenia.together.component.ide.editor.IdeEditorEx;
import com.cyrenia.together.impl.scriptloader.tcl.TclScript;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.CompilingScriptRunner;
import unnamed.ModuleLocator;

public class ScriptFinder
{
    /**
     * loadScriptObject looks keys up lower-cased with '/' replaced by the platform separator, so a
     * key registered with upper-case letters is never found. The values must be Strings, because
     * the lookup casts them.
     */
    public Hashtable scriptAliases = new Hashtable();
    /**
     * Supplies loadClass for every class that loadScriptObject tries.
     */
    public ScriptManagerImpl scriptManager;

    public ScriptFinder(ScriptManagerImpl scriptManagerTable)
    {
        scriptManager = scriptManagerTable;
    }

    public void register(Object alias, Object classPath)
    {
        scriptAliases.put(alias, classPath);
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an Error. isScriptClass catches only
     * Exception, so the error reaches loadScriptObject, which reports it to the user.
     */
    public static Class classForName(String classname)
    {
        try
        {
            return (Class.forName(classname));
        }
        catch (ClassNotFoundException cnfe)
        {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    /**
     * Returns null for a null name or when the loaded object is not a Script. For example,
     * "Foo.CLASS" loads with classpath search off, and "Foo" loads with it on.
     */
    public Script findScript(String className)
    {
        Script foundScript = null;
        if (className != null && className != "")
            if (className.toLowerCase().endsWith(".class"))
                foundScript = getScript(className, false);
            else
                foundScript = getScript(className, true);
        return foundScript;
    }

    /**
     * Saves the cache of an open editor's virtual file for the name,
     * then creates the script matching the name's extension.
     */
    public IdeScript findIdeScript(String className)
    {
        IdeScript foundScript = null;

        try
        {
            if (IdeAccess.getEditorManager() != null)
            {
                IdeEditorEx openEditor = (IdeEditorEx) IdeAccess.getEditorManager().findEditor(className);
                if (openEditor != null && openEditor.getVirtualFile() != null)
                    openEditor.getVirtualFile().saveCache(this);
            }

            // The suffix test is case-insensitive. For example, "Foo.JAVA" yields a
            // CompilingScriptRunner, "Foo.Tcl" yields a TclScript, and "Foo" is loaded with
            // classpath search on.
            if (className != null && className != "")
            {
                String classNameLC = className.toLowerCase();
                if (classNameLC.endsWith(".class"))
                {
                    foundScript = getIdeScript(className, false);
                }
                else if (classNameLC.endsWith(".java"))
                {
                    foundScript = new CompilingScriptRunner(className);
                }
                else if (classNameLC.endsWith(".tcl"))
                {
                    foundScript = new TclScript(className);
                }
                else
                {
                    foundScript = getIdeScript(className, true);
                }
            }
        }
        catch (Throwable ex)
        {
            // Any failure, including an Error from a runner's constructor, is only traced, and the
            // method returns null.
            Diagnostic.trace("getScript", ex);
        }
        return foundScript;
    }

    /**
     * Not supported; always returns null.
     */
    public IdeScript resolveScript(String name, String suffix,
                                   boolean searchOnClasspath, boolean ignoreScripts, boolean isTJ,
                                   String classpath)
    {
        return null;
    }

    /**
     * Attempts to invoke the explicit class or get an instance of the class from the classpath.
     * The class must have a constructor with no possible parameters.
     */
    public Object loadScriptObject(String name, boolean searchOnClasspath)
    {
        Object result = null;

        try
        {
            Object instance = null;
            String preparedName = name;
            // For example, "Scripts/Foo" is looked up as "scripts/foo", with '/' turned into '\'
            // where that is the separator. A null name throws here, is traced below, and gives
            // null.
            String aliasName = (String) scriptAliases.get(name.toLowerCase().replace('/', File.separatorChar));
            if (aliasName != null)
                preparedName = aliasName;
            // an alias or an allowed direct load uses the name as is; otherwise the located class names are tried in turn
            if (searchOnClasspath || aliasName != null)
            {
                // A null class, or one isScriptClass rejects, leaves result null. newInstance runs
                // the public no-argument constructor that isScriptClass found.
                Class c = scriptManager.loadClass(preparedName);
                if (isScriptClass(c))
                    result = c.newInstance();
            }
            else
            {
                // The loop stops at the first listed class that passes isScriptClass, so listing
                // order decides which one is used. Each rejected candidate prints its own message.
                Enumeration classElements = ModuleLocator.getInstance().listClassNames(name);
                while (classElements.hasMoreElements())
                {
                    String entry = (String) classElements.nextElement();
                    Class c = scriptManager.loadClass(entry);

                    if (isScriptClass(c))
                    {
                        result = c.newInstance();
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Exceptions (a non-String alias value, load or construction failures) are only
            // traced. A NoClassDefFoundError, such as the one classForName throws from
            // isScriptClass, is shown to the user with path separators turned into dots, and any
            // other Throwable is traced. In every case the caller gets null.
            Diagnostic.trace("getScriptAsObject", e);
        }
        catch (NoClassDefFoundError ex)
        {
            ((IdeMessageView) IdeAccess.getMessageManager().getDefaultPage()).printMessage(3, "Definition of a class " + ex.getMessage().replace(File.separatorChar, '.').replace('/', '.') + " could not be found.");
        }
        catch (Throwable ex)
        {
            Diagnostic.trace("invokeScript", ex);
        }
        return result;
    }

    /**
     * Determines whether a class is a concrete script class with a default
     * constructor that implements one of the script interfaces.
     */
    public boolean isScriptClass(Class c)
    {
        try
        {
            // A null class is rejected silently, unlike the other rejections, which print to the
            // default message page.
            if (c == null) return false;

            if (Modifier.isAbstract(c.getModifiers()))
            {
                ((IdeMessageView) IdeAccess.getMessageManager().getDefaultPage())
                        .printMessage(3, "Class " + c.toString() + " is not a TJ script, it is abstract.");
                return false;
            }

            boolean classIsScriptImpl = true;

            try
            {
                // getConstructor() with no arguments throws NoSuchMethodException when there is no
                // public no-argument constructor; that is caught below and reported as a missing
                // default constructor.
                classIsScriptImpl = (c.getConstructor() != null);
            }
            catch (NoSuchMethodException e)
            {
                classIsScriptImpl = false;
            }
            catch (NoClassDefFoundError e)
            {
                // A NoClassDefFoundError during the constructor lookup counts the same as a
                // missing default constructor.
                classIsScriptImpl = false;
            }

            if (classIsScriptImpl)
            {
                // Any one of the three interfaces is enough. Each Class is loaded on first need
                // and kept in its static field, and || stops evaluating, and loading, once one
                // matches.
                classIsScriptImpl = (ideScriptClass != null ? ideScriptClass : (ideScriptClass = classForName("com.cyrenia.openapi.ide.IdeScript"))).isAssignableFrom(c)
                        || (ideStartupClass != null ? ideStartupClass : (ideStartupClass = classForName("com.cyrenia.openapi.ide.IdeStartup"))).isAssignableFrom(c)
                        || (scriptInterfaceClass != null ? scriptInterfaceClass : (scriptInterfaceClass = classForName("com.cyrenia.openapi.scriptapi.Script"))).isAssignableFrom(c);
                if (!classIsScriptImpl)
                    ((IdeMessageView) IdeAccess.getMessageManager().getDefaultPage()).printMessage(3, "Class " + c.toString() + " is not a TJ script, because it is not an instance of any script interface.");
            }
            else
                ((IdeMessageView) IdeAccess.getMessageManager().getDefaultPage()).printMessage(3, "Class " + c.toString() + " is not a TJ script, because it doesn't have a default contructor.");
            return classIsScriptImpl;
        }
        catch (Exception ex)
        {
            // Any exception here, for example while getting the message page, makes the class
            // count as not a script, with no message.
            return false;
        }
    }

    // script interface classes, loaded on demand
    public static Class ideScriptClass = null;
    public static Class ideStartupClass = null;
    public static Class scriptInterfaceClass = null;

    /**
     * Loads the named script object and returns it if it is a Script, else null.
     */

    public Script getScript(String name, boolean searchOnClasspath)
    {
        Script script = null;
        // A class that is accepted only as an IdeScript or IdeStartup is still instantiated by
        // loadScriptObject and then discarded here.
        Object object = loadScriptObject(name, searchOnClasspath);
        if (object instanceof Script)
            script = (Script) object;
        return script;
    }

    /**
     * Loads the named script object and returns it if it is an IdeScript, else null.
     */

    public IdeScript getIdeScript(String name, boolean searchOnClasspath)
    {
        IdeScript ideScript = null;
        // An object that implements only Script or IdeStartup is constructed and then dropped, so
        // null is returned.
        Object object = loadScriptObject(name, searchOnClasspath);
        if (object instanceof IdeScript)
            ideScript = (IdeScript) object;
        return ideScript;
    }
}
