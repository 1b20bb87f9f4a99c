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
    Script2 findModule(String module, String time);

    Script2 findUserModule(String actionId);

    Script2 moduleFor(ScriptProperties properties);

    /** The module that provides the named service, or null. */
    Script2 findService(String serviceName);

    boolean hasService(String name);

    Enumeration getServiceNames();

    Enumeration getModules();

    /** The modules the given one depends on, dependencies first. */
    Enumeration resolveDependencies(Script2 owner);

    Class loadClass(Script2 module);

    Enumeration getNodes(Script2 module);

    ScriptHandler findFilter(Script2 owner);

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
