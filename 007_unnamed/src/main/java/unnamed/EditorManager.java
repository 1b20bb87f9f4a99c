/*
 * Keeps a table of EditorTarget entries, one per normalized file path, in step with the IDE's open
 * editors and with the Workspace's target list. The constructor subscribes to the workspace's
 * editor view for editor and input events. It also builds one HoverPopup whose handler, while a
 * debugger is attached, shows the value provider's result for the text under the mouse in a
 * ValueList. While debugging, single plain clicks in registered editors go to the breakpoint set.
 * getEditor and openEditor2 open or reuse an editor for a path and make it active.
 */
package unnamed;

import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.openapi.ide.editor.enum_.IdeEditorEnumeration;
import com.cyrenia.together.component.editor.IdeEditorInputListener;
import com.cyrenia.together.component.editor.IdeEditorListener;
import com.cyrenia.together.component.ide.editor.IdeEditorEx;
import com.cyrenia.together.service.io.VirtualFile;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public class EditorManager
	implements IdeEditorListener, IdeEditorInputListener
{
	/**
	 * True only inside openIdeEditor while a new IDE editor is created and given its file. While
	 * it is set, onFileReplaced returns early, so loadEditor, not registerEditor, makes the entry
	 * for that editor under the requested name.
	 */
	public boolean opening = false;
	public Workspace project;
	/**
	 * Every entry put here is also passed to project.addTarget, and removeEditor takes it out of
	 * both places.
	 */
	public EditorManager.EditorTable editorMap = new EditorTable();

	public HoverPopup hoverPopup;
	public PopupHandler popupHandler;

	public EditorManager(Workspace project)
	{
		this.project = project;
		((EditorViews)project.getEditorView()).addIdeEditorListener(this);
		((EditorViews)project.getEditorView()).addIdeEditorInputListener(this);

		popupHandler = new PopupHandler()
		{
			// Set by createPopupComponent and cleared by hidePopupComponent, so it refers to the
			// shown ValueList only while a popup is open.
			public ValueList list;

			public void hidePopupComponent(HoverPopup popup,
				JComponent component)
			{
				list.removeKeyListener(popup);
				list = null;
			}

			// The key code and modifiers become a KeyStroke that is looked up in the list's
			// registered actions. The event is consumed even when nothing matches, and the result
			// tells whether an action ran, invoked with a null event.
			public boolean handleKey(KeyEvent e)
			{
				KeyStroke keyStroke = KeyStroke.getKeyStroke(e.getKeyCode(),
					e.getModifiers());
				ActionListener listener = list.getActionForKeyStroke(keyStroke);

				e.consume();

				if(listener == null)
					return false;

				listener.actionPerformed(null);
				return true;
			}

			public JComponent createPopupComponent(HoverPopup popup,
				JComponent parent, Object hoverItem)
			{
				// The hover item is always a SourceLocation, as produced by getValueInfo in
				// getHoverItem.
				list = new ValueList((SourceLocation)hoverItem);

				// HoverPopup.showPopup reads this fixed 400 by 100 preferred size to place the
				// popup and keep it on screen.
				JComponent comp = new JScrollPane(list);
				comp.setPreferredSize(new Dimension(400,100));

				// The popup listens to the list's keys, so Escape pressed inside the list reaches
				// HoverPopup.keyPressed and closes it.
				list.addKeyListener(popup);
				list.initialize();

				return comp;
			}

			// The list itself, not the scroll pane, is returned, so showPopup moves keyboard focus
			// onto it.
			public JComponent getComponent()
			{
				return list;
			}

			public Object getHoverItem(HoverPopup popup, JComponent parent, MouseEvent event)
			{
				// The mouse point becomes a document offset, and the editor's TextEditor context
				// locates its EditorTarget. An unregistered editor or a missing value provider
				// yields null, which HoverPopup.mouseMoved treats as nothing to show.
				CodeEditorBase comp =
					(CodeEditorBase)parent;
				TextEditor context = ((EditorDocument)comp
					.getDocument()).context;

				EditorTarget debugItem;

				// get mouse data
				int position = comp.offsetAtPoint(event.getX(),
					event.getY());
				DebuggerConfig db = (DebuggerConfig)EditorManager.getProject(EditorManager.this).getDebuggerConfig();

				debugItem = EditorManager.getEditorMap(EditorManager.this).findByEditor((IdeEditor)context);

				if(debugItem == null)
					return null;

				TokenValueProvider valueRequest = EditorManager.getProject(EditorManager.this).getValueProvider();
				if(valueRequest == null)
					return null;

				return valueRequest.getValueInfo(debugItem,position);

			}

			public boolean canShow(HoverPopup popup)
			{
			try {
				// Popups are allowed only while the workspace is debugging, its DebuggerConfig
				// exists and is active, and DebuggerSettings reports attached. An exception from
				// any of these checks also means no popup.
				if(!EditorManager.getProject(EditorManager.this).isDebugging())
					return false;
				DebuggerConfig db = ( DebuggerConfig)EditorManager.getProject(EditorManager.this).getDebuggerConfig();
				if(db == null)
					return false;
				if(!db.isActive())
					return false;

				if(db == null)
					return false;

				return DebuggerSettings.isAttached();
				}catch(Exception e){
					return false;
				}
			}
		};

		// The popup exists from construction but reaches editor views only through
		// attachHoverListener, which syncEditors and onEditorSaved call.
		hoverPopup = HoverPopup.create(popupHandler);
	}

	public static Workspace getProject(EditorManager p)
	{
		return p.project;
	}

	public static EditorTable getEditorMap(EditorManager p)
	{
		return p.editorMap;
	}

	public EditorTarget getActiveEditor2()
	{
		return editorMap.findByEditor(
			project.getEditorView().getActiveEditor());
	}

	/** Makes the editor the IDE's active one. */
	public void setActiveEditor(IdeEditor editor)
	{
		project.getEditorView().setActiveEditor(editor);
	}

	public DebugTarget[] getEditors()
	{
		return editorMap.all();
	}

	/**
	 * Reuses the target registered for the path or opens an IDE editor for it, activating it in
	 * both cases; null if no editor could be opened.
	 */
	public DebugTarget getEditor(ResourceLocation res)
	{
		return loadEditor(res.getPath());
	}

	/** Open an editor on the given path. A name without path separators
		is resolved relative to the current document.
		@return the debug target, or null
	*/
	public DebugTarget openEditor2(String current, String path){
		// Stays null when building the location throws or findFile finds nothing, and the method
		// then returns null without opening anything.
		Object o = null;

		// Any separator, either style, counts as a path; a bare name such as "Foo.java" is
		// resolved next to the current document on the session's source path.
		boolean isAbsolute = path.indexOf('/')
			!= -1 || path.indexOf('\\') != -1;

		if(isAbsolute)
		{
			try { o =
				new ResourceLocation("file#"+path);
			} catch(Exception e){}
		}
		else
		{
			path = DebugSessionInfo.siblingPath(current,path);
			FilePath file = ((DebuggerSettings)project.getDebuggerConfig()).findFile(path);
			if(file != null)
				o = new ResourceLocation("file#"+file.getPath());
		}

		if(o == null)
			return null;
		else
			return getEditor((ResourceLocation)o);
	}

	public void onFileReplaced(IdeEditor theEditor,
		VirtualFile oldIdeObject, VirtualFile newIdeObject)
	{
		// Replacements during openIdeEditor, and replacements with no new file, are ignored.
		// Otherwise registerEditor adds an entry unless the file's path is already present.
		if(opening)
			return;
		if(newIdeObject == null)
		{
			return;
		}
		registerEditor(theEditor);
	}

	public void onFileRenamed(IdeEditor theEditor,
		VirtualFile oldIdeObject, VirtualFile newIdeObject)
	{

		// The entry is dropped here and not re-added under the new name; it returns through
		// onFileReplaced, syncEditors or loadEditor.
		if(oldIdeObject != null)
			removeEditor(theEditor);

	}

	/** Register every open editor and attach the hover listener to it. */
	public void syncEditors()
	{
		IdeEditorEnumeration editors = project.getEditorView().editors();
		// Hover listeners attach only while debugging, so calling this before a session registers
		// editors without popups.
		while(((Enumeration)editors).hasMoreElements())
		{
			IdeEditor ed = editors.nextIdeEditor();
			registerEditor(ed);
			attachHoverListener(ed);
		}
	}

	public void onEditorOpened(IdeEditor ed)
	{
	}

	public void onEditorClosed(IdeEditor ed)
	{
		removeEditor(ed);
		detachHoverListener(ed);

	}

	public void onEditorActivated(IdeEditor ed)
	{
	}

	public void onEditorDeactivated(IdeEditor ed)
	{
		EditorTarget doc = editorMap.findByEditor(ed);
		if(doc == null)
			return;
		doc.editorDeactivated();
	}

	public void onEditorSaved(IdeEditor ed)
	{
		attachHoverListener(ed);
	}

	public void onEditorRefreshed(IdeEditor ed_)
	{
		if(! project.isDebugging())
			return;

		EditorTarget doc_ = editorMap.findByEditor(ed_);
		if(doc_ == null)
			return;
		((DebuggerConfig)project.getDebuggerConfig()).getBreakpoints().refreshMarkers(
			new MarkerHolder(doc_),doc_.getName());
	}

	public boolean processKeyEvent(IdeEditor editor, KeyEvent event)
	{
		return false;
	}

	/** Forward a single plain click in a debugged editor to the
		breakpoint handler, with the line counted from 1.
	*/
	public boolean processMouseEvent(IdeEditor theEditor, int line, MouseEvent event){
		// Right or middle button presses are rejected first. A click then counts only while
		// debugging, with a click count of exactly one, in a registered editor that has a
		// VirtualFile; for example, a double click returns false.
		if((event.getModifiers() & (event.BUTTON2_MASK | event.BUTTON3_MASK)) != 0)
			return false;

		if(!project.isDebugging())
			return false;

		if(event.getClickCount() != 1)
			return false;

		EditorTarget doc = editorMap.findByEditor(theEditor);

		if(doc == null)
			return false;

		if(((IdeEditorEx)theEditor).getVirtualFile() == null)
			return false;
		try
		{
			// The file is saved before the click is handed over, and a failed save is ignored.
			theEditor.save();
		}catch( Exception e ){}
		((DebuggerConfig)project.getDebuggerConfig()).getBreakpoints().handleClick(
			new MarkerHolder(doc),line + 1, event);

		return true;
	}

	public void onSelectionChanged(IdeEditor editor, int start, int end)
	{
	}

	public void onCaretMoved(IdeEditor editor, int line, int column)
	{
	}

	public void onTextChanged(IdeEditor editor, int offset, int length)
	{
	}

	private synchronized void removeEditor(IdeEditor e)
	{
		// The target is found by editor identity but removed from the table by its own file path,
		// so that path must normalize to the key it was stored under.
		EditorTarget doc = editorMap.findByEditor(e);

		if(doc == null)
		{
			return;
		}

		editorMap.remove(doc);
		project.removeTarget(doc);
	}

	/** Register the editor under its file path, unless it has no file
		or is already known.
	*/
	private void registerEditor(IdeEditor e)
	{
		// A path containing "!/", such as "lib/a.jar!/p/A.java", is taken as an archive entry and
		// resolved as a "zip#" location. Archive entries that fail to resolve are not registered,
		// while plain files fall back to an unresolved "file#" location; exceptions count as a
		// failed lookup.
		String fileName =  e.getFile();

		if(fileName == null || fileName.equals(""))
			return;

		ResourceLocation res = null;

		boolean isInJar = false;

		try {
			if(fileName.indexOf("!/") != -1){
				isInJar = true;
				res = ResourceLocation.findResource(new ResourceLocation("zip#"+fileName));
			}
			else
				res = ResourceLocation.findResource(new ResourceLocation("file#"+fileName));
		}catch(Exception excp){};

		if(res == null)
		{
			if(isInJar)
				return;
			try
			{
				res = new ResourceLocation("file#"+fileName);
			}
			catch(Exception excp)
			{
			};
			if(res == null)
				return;
		}

		// The key is the resolved location's path, so a second editor on the same file is skipped.
		String path = res.getPath();

		if(editorMap.containsPath(path))
			return;

		EditorTarget doc =
			new EditorTarget(project,e);
		editorMap.put(path,doc);
		project.addTarget(doc);
	}

	/** Attach the hover popup to the editor's view while debugging. */
	private void attachHoverListener(IdeEditor editor){
		if(project.isDebugging() == false)
			return;
		DebuggerConfig db
			= (DebuggerConfig)project.getDebuggerConfig();
		CodeEditorBase doc = ((TextEditor)editor).getCodeEditor().getCurrentView();

		hoverPopup.attach((JComponent)doc.asContainer());
	}

	private void detachHoverListener(IdeEditor editor){
		if(project.isDebugging() == false)
			return;
		DebuggerConfig db = (DebuggerConfig)project.getDebuggerConfig();

		CodeEditorBase doc = ((TextEditor)editor).getCodeEditor().getCurrentView();

		hoverPopup.detach((JComponent)doc.asContainer());
	}

	public void onItemAdded(IdeEditor editor, CodeEditorBase item){
	}

	public void onItemRemoved(IdeEditor editor, CodeEditorBase item){
	}

	/**
	 * Maps file paths, normalized to '/' separators and lower case,
	 * to editor targets.
	 */
	public class EditorTable {
		/**
		 * put, containsPath, get and remove normalize keys the same way: on Windows
		 * "C:\Src\Foo.java" becomes "c:/src/foo.java", and on any platform paths differing only in
		 * case share one entry.
		 */
		Hashtable table;

		public EditorTable(){
			table = new Hashtable();
		}

		public void put(String key, EditorTarget value){
			key = key.replace(File.separatorChar,'/');
			key = key.toLowerCase();
			table.put(key,value);
		}

		public boolean containsPath(String key){
			key = key.replace(File.separatorChar,'/');
			key = key.toLowerCase();
			return table.containsKey(key);
		}

		//  Return the target bound to the IdeEditor
		public EditorTarget findByEditor(IdeEditor e){

			if(e == null)
				return null;
			// A linear scan comparing editors by identity; the first match wins.
			Enumeration items = table.elements();
			while(items.hasMoreElements()) {
				EditorTarget ditem = (EditorTarget)items.nextElement();
				if(ditem.getEditor() == e)
					return ditem;
			}
			return null;
		}

		public EditorTarget get(String key){
			key = key.replace(File.separatorChar,'/');
			key = key.toLowerCase();
			EditorTarget ditem = null;
			if(table.containsKey(key)){
				ditem = (EditorTarget)table.get(key);
			}
			return ditem;
		}
		// return all targets, or null when there are none
		public DebugTarget[] all(){
			int count = table.size();
			if(count == 0)
				return null;
			DebugTarget[] items =
				new DebugTarget[count];
			Enumeration e = table.elements();
			for(int i = 0; e.hasMoreElements(); i++)
				items[i] = (EditorTarget)e.nextElement();
			return items;
		}

		public Object remove(EditorTarget doc){
			// Returns the removed target, or null when its file path matches no key.
			String key = doc.getFilePath();
			key = key.replace(File.separatorChar,'/');
			key = key.toLowerCase();
			return table.remove(key);
		}
	}

	public void dumpEditors(){
		DebugTarget[] items = getEditors();
		if(items == null){
			System.out.println("======== no editors ==========");
			return;
		}
		System.out.println("======== editors ==========");
		for(int i = 0; i<items.length; i++){
			((EditorTarget)items[i]).dump();
		}
	}

	/** Return the target already registered for the resource, or null.
	*/
	public DebugTarget findOpenEditor(ResourceLocation res){
		String key = res.getPath();
		return editorMap.get(key);
	}

	private DebugTarget loadEditor(String fileName){
		// Here the raw file name, normalized by the table, is the key, whereas registerEditor keys
		// by the resolved location's path.
		EditorTarget doc = editorMap.get(fileName);
		if(doc == null){
			IdeEditor e = openIdeEditor(fileName);
			if(e == null) {
				return null;
			}
			doc = new EditorTarget(project, e);
			editorMap.put(fileName, doc);
			project.addTarget(doc);
		}

		if(doc != null)
			project.getEditorView().setActiveEditor(doc.getEditor());
		return doc;
	}

	private IdeEditor openIdeEditor(String fileName){
		// An editor the view already has for the name is reused. Otherwise a blank editor is
		// opened and pointed at the file, and if it then reports no file it is closed and null is
		// returned.
		IdeEditor e = project.getEditorView().findEditor(fileName);
		if(e != null) {
			return e;
		}
		opening = true;
		e = project.getEditorView().openEditor();
		if(e != null){
			e.setFile(fileName);
			String f = e.getFile();
			if(f == null || f.equals("")){
				project.getEditorView().closeEditor(e);
				e = null;
			}
		}
		opening = false;
		return e;
	}

	public String getTextAt(IdeEditor theEditor, int pos){

		// Returns null when not debugging, when the debugger config is active, when there is no
		// registered target or when there is no value provider; otherwise it returns the
		// provider's text at offset pos.
		if(!project.isDebugging())
			return null;
		if(((DebuggerConfig)project.getDebuggerConfig()).isActive())
			return null;
		EditorTarget doc = editorMap.findByEditor(theEditor);
		if(doc == null)
			return null;

		TokenValueProvider ee =
			project.getValueProvider();

		if(ee != null){
			return ee.getValueText(doc,pos);
		}

		return null;
	}
}
