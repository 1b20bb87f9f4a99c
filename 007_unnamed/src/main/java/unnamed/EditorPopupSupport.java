package unnamed;

import com.cyrenia.together.component.ide.editor.IdeEditorPopupMenu;

import java.awt.Component;
import java.util.Hashtable;

/**
 * Shared popup menu handling for editor components; registerQueries installs the editor commands
 * with the query manager.
 */
public abstract class EditorPopupSupport {
	
	public static Hashtable listenedComponents = new Hashtable();
	public static EditorPopupMenu mouseHandler = new EditorPopupMenu();
	
	public static void registerQueries() {
		CloseEditorQuery.register();
		NewEditorCommand.register();
		SaveEditorQuery.register();
		PreserveTabQuery.register();
		CloseAllCommand.register();
		SaveAsCommand.register();
		OpenFileQuery.register();
		ClipboardQuery.register();
		EditorTextQuery.register();
	}

	/**
	* Returns the shared editor popup menu.
	* @return the popup menu attached to editor components.
	*/
	public static IdeEditorPopupMenu getPopupMenu() {
		return mouseHandler;
	}
	
	/**
	* Attach context menu to component.
	* @param component	Component to be popup menu attached to.
	*/
	public static void attach(Component component) {
		// The table keeps a component from getting the shared mouse listener twice.
		if (listenedComponents.get(component) != null)
			return;
		listenedComponents.put(component, component);
		component.addMouseListener(mouseHandler);
	}
	
	/**
	* Detach popup menu from component.
	*/
	public static void detach(Component component) {
		// Safe to call on a component that was never attached; both removals then do nothing.
		listenedComponents.remove(component);
		component.removeMouseListener(mouseHandler);
	}
}
