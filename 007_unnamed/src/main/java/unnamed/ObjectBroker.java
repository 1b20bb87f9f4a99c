package unnamed;

import java.util.Enumeration;

import javax.swing.tree.TreeModel;

/**
 * The module broker the IDE shares through ServiceRegistry: it reads the module definitions
 * (through the registered source and property readers), answers which module implements a
 * service or runs at a given time, and loads module classes through the registered class
 * loaders. ScriptTypeDefinition is the implementation.
 */
public interface ObjectBroker {

    /** Reads the definitions of all module roots once. */
    void loadDefinitions();

    /** The module with the given name started at the given time ("User", "OnDemand", ...). */
    ScriptModule findModule(String module, String time);

    ScriptModule findUserModule(String actionId);

    ScriptModule moduleFor(ScriptProperties properties);

    /** The module that provides the named service, or null. */
    ScriptModule findService(String serviceName);

    boolean hasService(String name);

    Enumeration getServiceNames();

    Enumeration getModules();

    /** The modules the given one depends on, dependencies first. */
    Enumeration resolveDependencies(ScriptModule owner);

    Class loadClass(ScriptModule module);

    Enumeration getNodes(ScriptModule module);

    ScriptHandler findFilter(ScriptModule owner);

    TreeModel getModuleTree();

    void addClassLoader(ScriptClassLoader loader);

    /** Adds a launcher that runs the modules it accepts. */
    void addFilter(ScriptHandler filter);

    /** Adds a reader that makes module properties out of definition properties. */
    void addPropertyReader(TimeModeProvider reader);

    void addNodeProvider(NodeProvider provider);

    /** Adds a reader of definition files (manifests, jars, .def files). */
    void addSourceReader(FileEnumerator reader);
}
