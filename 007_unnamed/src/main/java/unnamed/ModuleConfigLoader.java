/*
 * Connects loaded modules to their configuration through the IDE module config access. A module is
 * identified by its file path, which the registry maps to the loaded class. The .config files in
 * the same directory belong to that module.
 */
package unnamed;

import com.cyrenia.openapi.ide.config.IdeModuleConfigAccess;
import com.cyrenia.together.impl.scriptloader.ScriptManagerImpl;
import com.cyrenia.util.io.FileEx;

import java.io.File;

public class ModuleConfigLoader {
	
	public ScriptManager moduleRegistry;

	public ModuleConfigLoader(ScriptManager moduleRegistry) {
		super();	
		this.moduleRegistry = moduleRegistry;
	}

	/**
	 * Both checks create the module config as a side effect. They return true only when the class
	 * is loaded and its directory holds at least one .config file.
	 */
	public boolean hasModuleConfig(String moduleName) {
                return checkModuleConfig(moduleName);
        }

	public boolean hasModuleConfigFiles(String moduleName) {
		return checkModuleConfig(moduleName);
	}

	public void unloadModuleConfig(String OCSFilePath) {
		File OCSFile = new FileEx(OCSFilePath);

		IdeModuleConfigAccess.unloadConfigFile(moduleRegistry.getLoadedClass(OCSFilePath),"*.config");
	}

	public void loadModuleConfig(String OCSFilePath) {
		File OCSFile = new FileEx(OCSFilePath);

		// A path with no loaded class first prints the registry's loaded classes.
		if (moduleRegistry.getLoadedClass(OCSFilePath) == null) ((ScriptManagerImpl)moduleRegistry).printLoadedClasses();

		Class moduleClass = moduleRegistry.getLoadedClass(OCSFilePath);

		IdeModuleConfigAccess.createModuleConfig(moduleClass, OCSFilePath);

		File directory = new FileEx(OCSFile.getParent());
		String[] configFiles = directory.list(new ModuleConfigListFilter());

		for(int ix=0; configFiles != null && ix < configFiles.length; ++ix) {
                	// File.list gives bare names without the directory, and each name is passed on
                	// as it is.
                	IdeModuleConfigAccess.loadConfigFile(moduleClass, configFiles[ix]);
        	}	
	}

	private boolean checkModuleConfig(String moduleName) {
		boolean result = false;

		if (moduleName != null) {
			File OCSFile = new FileEx(moduleName);
		
			if (moduleRegistry.getLoadedClass(moduleName) != null) {
				IdeModuleConfigAccess.createModuleConfig(moduleRegistry.getLoadedClass(moduleName), moduleName);
	
				// list all files with .config extension
				File directory = new FileEx(OCSFile.getParent());
				String[] configFiles = directory.list(new ModuleConfigFilter());

				result = configFiles != null && configFiles.length != 0;
			}
		}

		return result;
	}

}
