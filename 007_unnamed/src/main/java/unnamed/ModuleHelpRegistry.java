/*
 * Maps module names to the files opened for them and builds a "Modules..." submenu under the help
 * group, with one item per name. registerModule stores a module's own file when that file exists.
 * For names not yet mapped, registerHelpPage stores an index.html beside the given file instead.
 * The items open their path through the IDE's URL opener, and buildHelpMenu includes only the
 * names in modulePaths at the time it runs.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.command.IdeCommandConstraints;
import com.cyrenia.openapi.ide.command.IdeCommandGroup;
import com.cyrenia.openapi.ide.command.IdeCommandItemBase;
import com.cyrenia.openapi.ide.command.IdeCommandManagerAccess;
import com.cyrenia.util.io.FileEx;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

public class ModuleHelpRegistry {
	
	public Hashtable modulePaths = new Hashtable();
	public Hashtable helpPaths = new Hashtable();

	public IdeCommandGroup helpGroup = null;

	public ModuleHelpRegistry() {
	}

	/**
	 * An existing name is overwritten with the new path.
	 */
	public void registerModule(String name, String filePath) {
		// only register when the file exists
                File scriptFile = new File(filePath);

		if (!scriptFile.exists()) return;

		modulePaths.put(name, filePath);
	}

	public void registerHelpPage(String name, String filePath) {
		try {			
			String path = (String) modulePaths.get(name);

			// A name that is already mapped keeps its path, and a help page never replaces it.
			if (path != null) return;
		
			File helpFile = new FileEx(filePath).replaceName("index.html");

			if (helpFile.exists()) {
				modulePaths.put(name, helpFile.getAbsolutePath());
				// helpPaths is keyed by the given file path, so openModule and isRegistered also
				// find the page by that path.
				helpPaths.put(filePath, helpFile.getAbsolutePath());
			}
		} catch(Exception e) {						
		  e.printStackTrace();
		}
	}

	public void openModule(String name) {
		String path = (String) modulePaths.get(name);

		if (path == null)
			path = (String) helpPaths.get(name);

		if (path != null) {			
			IdeAccess.getIdeManager().openURL(path);			
		}
	}

	public boolean isRegistered(String name) {
		boolean result = false;

		if (name != null) {			
			result = modulePaths.get(name) != null || helpPaths.get(name) != null;
		}

		return result;
	}

	public void buildHelpMenu() {
		// With nothing registered, no group is created.
		if (modulePaths.isEmpty()) return;

		helpGroup = IdeCommandManagerAccess.getCommandManager().createGroup("_ScriptDescriptions", new IdeCommandConstraints("parent=_helpGroup"), null);
		((IdeCommandItemBase)helpGroup).setText("Modules...");

		OpenModuleListener listener;
		String name;
		String path;

		IdeCommandItemBase item;

		for(Enumeration e = modulePaths.keys(); e.hasMoreElements(); ) {
			name = (String) e.nextElement();
			path = (String) modulePaths.get(name);

			listener = new OpenModuleListener(path);
			item = (IdeCommandItemBase) IdeAccess.getCommandManager().createItem(name, new IdeCommandConstraints("parent=_ScriptDescriptions"), listener);

			item.setText(name);			
		}
	}
}
