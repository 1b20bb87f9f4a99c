/*
 * Buffers incoming messages and shows them in a Swing list page with copy, save, remove,
 * navigation and help actions. printMessage queues a message through addMessage into
 * pendingMessages. A 500 ms one-shot timer then calls flushMessages, which moves the queue into
 * the ItemListModel under the maxMessages cap and notifies the registered MessageListener objects.
 * The list, scroll pane and mouse and key bindings are built lazily on the first getUIComponent
 * call; before that, selection and scrolling queries return empty or do nothing. When the GUI is
 * disabled, messages are printed to standard error instead of being queued.
 */
package unnamed;

import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.window.IdeFileChooser;
import com.cyrenia.openapi.util.enum_.ArrayEnumeration;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.openapi.util.ui.PopupTriggerHandler;
import com.cyrenia.patches.Environment;
import com.cyrenia.together.component.ide.message.IdeMessagePageEx;
import com.cyrenia.together.component.ide.message.IdeMessageManagerEx;
import com.cyrenia.together.service.application.ApplicationAccess;
import com.cyrenia.together.service.application.ApplicationAdapter;
import com.cyrenia.together.service.application.ApplicationEvent;
import com.cyrenia.util.service.datatransfer.DataSource;
import com.cyrenia.util.ui.OISwingUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MessageSystem implements EditorPage, IdeMessagePageEx, IdeMessageView {
    /**
     * These key strokes are set in the static block at the end of the class and bound to the list
     * in getUIComponent.
     */
    public static KeyStroke helpKeyStroke;
    public static KeyStroke deleteKeyStroke;
    /**
     * One-shot timer driving flushMessages. printMessage restarts it, so a burst of prints is
     * flushed once, 500 ms after the last one.
     */
    public Timer flushTimer;
    /**
     * Registered MessageListener objects, called in registration order by the fire methods.
     */
    public Vector listeners;
    public JScrollPane scrollPane;
    public JList list;
    public ItemListModel model;
    public ListSelectionModel selectionModel;
    public DataSource dataSource;
    public Action removeAction;
    public Action removeAllAction;
    public Action helpAction;
    public Action copyAction;
    public Action copyAllAction;
    public Action openAction;
    public Action openSourceAction;
    public Action saveAction;
    public Action closeAction;
    public Action nextAction;
    public Action previousAction;
    public LoggingMessageManager messageFactory;
    public String title;
    /**
     * Messages queued by addMessage that are not yet in the model. The Vector's own monitor guards
     * it, and flushMessages drains it.
     */
    public volatile Vector pendingMessages;
    /**
     * Cap applied during a flush: a pending batch of at least this many messages empties the model
     * and keeps only the newest maxMessages entries of the batch.
     */
    public volatile int maxMessages;
    public ApplicationAdapter appListener;
    /**
     * Once true, printMessage writes to standard error instead of queueing.
     */
    public boolean emergencyMode;
    /**
     * Set by appListener when the application starts; addMessage raises alerts only after that.
     */
    public boolean started;
    public JPopupMenu popupMenu;

    public static final int DEFAULT_CAPACITY = 200;
    public static KeyStroke enterKeyStroke;
    public static KeyStroke nextKeyStroke;
    public static KeyStroke previousKeyStroke;

    /**
     * Builds every action up front, registers appListener with the application and starts the
     * flush timer. dispose undoes the last two of these steps.
     */
    public MessageSystem(LoggingMessageManager messagefactory) {
        emergencyMode = false;
        started = false;
        listeners = new Vector();
        title = "";
        pendingMessages = new Vector(3);
        maxMessages = 200;
        messageFactory = messagefactory;
        helpAction = new MessageSystemAction("help", this) {

            public void actionPerformed(ActionEvent e) {
                if (!isEnabled())
                    return;
                // isEnabled has just confirmed that a message is selected and has a name.
                ListEntry message = getSelectedMessage();
                try {
                    MessageActions.activate(message.getName());
                }
                catch (Exception ex) {
                    Diagnostic.trace("messageSystem", ex);
                }
                
            }

            public boolean isEnabled() {
                ListEntry message = getSelectedMessage();
                return message != null && message.getName() != null;
                
            }

            
        }
;
        // Passes the selected message's description to MessageActions.show. openSourceAction below
        // uses the same check but passes the description to activate; that action is the one bound
        // to double-click, the enter stroke and the popup menu.
        openAction = new MessageSystemAction("open", this) {

            public void actionPerformed(ActionEvent e) {
                if (!isEnabled())
                    return;
                ListEntry message = getSelectedMessage();
                try
                {
                    MessageActions.show(message.getDescription());
                }
                catch(Exception ex)
                {
                	Diagnostic.trace("messageSystem", ex);
                }
            }

            public boolean isEnabled() {
                ListEntry message = getSelectedMessage();
                return message != null && message.getDescription() != null;
                
            }

            
        }
;
        openSourceAction = new MessageSystemAction("open", this) {

            public void actionPerformed(ActionEvent e) {
                if (!isEnabled())
                    return;
                ListEntry message = getSelectedMessage();
                try
                {
                	MessageActions.activate(message.getDescription());
                }
                catch(Exception ex)
                {
                	Diagnostic.trace("messageSystem", ex);
                }
            }

            public boolean isEnabled() {
                ListEntry message = getSelectedMessage();
                return message != null && message.getDescription() != null;
                
            }

            
        }
;
        removeAction = new MessageSystemAction("remove", this) {

            public void actionPerformed(ActionEvent e) {
                if (!isEnabled())
                    return;
                // Takes the row of the first selected message so the selection can move to the row
                // just above it after removal. For example, removing rows 3 and 4 leaves row 2
                // selected, and removing row 0 selects the new row 0.
                ListEntry message = getPage().getSelectedMessages().nextMessage();
                int index = getPage().indexOfMessage(message);
                // A fresh enumeration is needed because the one above has already been advanced.
                ItemEnumeration messages = getPage().getSelectedMessages();
                while(messages.hasMoreElements())
                    getPage().removeMessage(messages.nextMessage());
                if (index > 0)
                    index--;
                getPage().setMessageSelected(getPage().getMessage(index), true);
            }

            public boolean isEnabled() {
                return getPage().hasSelection();
            }

            
        }
;
        removeAllAction = new MessageSystemAction("removeAll", this) {

            public void actionPerformed(ActionEvent e) {
                if (!isEnabled())
                    return;
                else
                    getPage().clearAll();
            }

            public boolean isEnabled() {
                return getPage().getMessageCount() > 0;
            }
        }
;
        copyAllAction = new MessageSystemAction("copyAll", this) {

            public void actionPerformed(ActionEvent e) {
                if (!isEnabled())
                    return;
                // Each message becomes its toString text plus a newline. The copy itself is done
                // by a CopyTextCommand run through TaskScheduler.
                StringBuffer text = new StringBuffer("");
                ItemEnumeration elements = getPage().getMessages();
                ListEntry msg;
                for(; elements.hasMoreElements(); text.append(msg.toString()).append('\n'))
                    msg = elements.nextMessage();

                TaskScheduler.getInstance().execute(new CopyTextCommand(text.toString()));
            }

            public boolean isEnabled() {
                return getPage().getMessageCount() > 0;
            }
        }
;
        copyAction = new MessageSystemAction("copy", this) {

            public void actionPerformed(ActionEvent e) {
                if (!isEnabled())
                    return;
                // Same text layout as copyAllAction, but only over the selected messages, and
                // handed to CopyTextCommandAlt.
                StringBuffer text = new StringBuffer("");
                ItemEnumeration elements = getPage().getSelectedMessages();
                ListEntry msg;
                for(; elements.hasMoreElements(); text.append(msg.toString()).append('\n'))
                    msg = elements.nextMessage();

                TaskScheduler.getInstance().execute(new CopyTextCommandAlt(text.toString()));
            }

            public boolean isEnabled() {
                return getPage().hasSelection();
            }
        }
;
        saveAction = new MessageSystemAction("save", this) {

            public void actionPerformed(ActionEvent e) {
                if (!isEnabled())
                    return;
                // The saved text opens with a blank line and a header holding
                // MessageActions.saveHeader and the current date. One line per message follows,
                // all using the platform line separator.
                String lineSeparator = System.getProperty("line.separator", "\n");
                StringBuffer text = new StringBuffer(lineSeparator);
                text.append(MessageActions.saveHeader).append("  ").append((new Date()).toString()).append(" : ").append(lineSeparator).append(lineSeparator);
                ItemEnumeration elements = getPage().getMessages();
                for(ListEntry msg = null; elements.hasMoreElements(); text.append(msg.toString()).append(lineSeparator))
                    msg = elements.nextMessage();

                OutputStreamWriter outputStreamWriter = null;
                IdeFileChooser chooser = null;
                // Later saves reopen the chooser on the last saved file. The first save starts in
                // the IDE home's out folder with messages.txt proposed.
                if (savedFile != null)
                {
                    chooser = IdeAccess.getWindowManager().createFileChooser(savedFile.getPath());
                    chooser.setCurrentDirectory(new File(savedFile.getParent()));
                }
                else
                {
                    chooser = IdeAccess.getWindowManager().createFileChooser(null);
                    chooser.setCurrentDirectory(new File(IdeAccess.getIdeManager().getHomeDirectory() + File.separator + "out"));
                    savedFile = new File(chooser.getCurrentDirectory(), "messages.txt"); 
                }
                chooser.setDialogTitle(MessageActions.saveDialogTitle);
                // The dialog type depends on Environment.isMac; the approve button reads Save in
                // both cases.
                if (!Environment.isMac)
                	chooser.setDialogType(JFileChooser.OPEN_DIALOG);
                else
                	chooser.setDialogType(JFileChooser.SAVE_DIALOG);
                chooser.setSelectedFile(savedFile);
                chooser.setApproveButtonText("Save");
                // Any result other than cancel goes on to write the file.
                if (chooser.showDialog(getPage().getUIComponent()) != JFileChooser.CANCEL_OPTION)
                {
                    savedFile = chooser.getSelectedFile();
                    outputStreamWriter = null;
                    try {
                        File currentDirectory = chooser.getCurrentDirectory();
                        // The chosen folder may not exist yet, for example the default out folder
                        // on first use, so it is created before writing.
                        if (!currentDirectory.exists()) {
                            currentDirectory.mkdirs();
                        }
                        // Opened in append mode, so saving twice to the same file keeps both
                        // copies of the text, each with its own header.
                        outputStreamWriter = new FileWriter(savedFile.getPath(), true);
                        String write = text.toString();
                        outputStreamWriter.write(write, 0, write.length());
                    } catch (IOException ioEx) {
                        // Write failures are only traced; no dialog is shown from here.
                        Diagnostic.trace("messages", ioEx);
                    } finally {
                        if (outputStreamWriter != null) {
                            try {
                                outputStreamWriter.close();
                            } catch (IOException closeEx) {
                                Diagnostic.trace("messages", closeEx);
                            }
                        }
                    }
                }                
            }

            public boolean isEnabled() {
                return getPage().getMessageCount() > 0;
            }

            // Last file the messages were saved to; preselected in the next dialog.
            private  File savedFile = null;
        }
;
        closeAction = new MessageSystemAction("close", this) {

            public void actionPerformed(ActionEvent e) {
                // Closing the default page only hides the message pane; any other page is closed
                // through the message manager.
                if (getPage().equals(IdeAccess.getMessageManager().getDefaultPage()))
                    IdeAccess.getMessageManager().setPaneVisible(false);
                else
                    IdeAccess.getMessageManager().closePage(getPage());
            }

            public boolean isEnabled() {
                return true;
            }
        }
;
        nextAction = new MessageSystemAction("next", this) {

            public void actionPerformed(ActionEvent e) {
                if (!isEnabled())
                    return;
                ListEntry message = null;
                if (getPage().hasSelection())
                    message = getPage().getSelectedMessages().nextMessage();
                if (message == null)
                    return;
                for(int index = getPage().indexOfMessage(message) + 1; index >= 0;)
                    if (index < getPage().getMessageCount())
                    {
                        message = getPage().getMessage(index);
                        if (message.getDescription() != null)
                        {
                            // Clears the old selection so that only the found message is selected
                            // when it is shown.
                            getPage().clearSelection2();
                            getPage().setMessageSelected(message, true);
                        	MessageActions.show(message.getDescription());
                            return;
                        }
                        index++;
                    } else
                    {
                        return;
                    }
            }

            public boolean isEnabled() {
                return getPage().hasSelection();
            }
        }
;
        previousAction = new MessageSystemAction("previous", this) {

            public void actionPerformed(ActionEvent e) {
                if (!isEnabled())
                    return;
                ListEntry message = null;
                if (getPage().hasSelection())
                    message = getPage().getSelectedMessages().nextMessage();
                if (message == null)
                {
                    return;
                } else
                {
                    // Scans backward from the row before the first selected message. Passing row 0
                    // without finding a message with a description ends the loop with no change.
                    for(int index = getPage().indexOfMessage(message) - 1; index >= 0;)
                    {
                        message = getPage().getMessage(index);
                        if (message.getDescription() != null)
                        {
                            getPage().clearSelection2();
                            getPage().setMessageSelected(message, true);
                        	MessageActions.show(message.getDescription());
                            return;
                        } else
                        {
                            index--;
                        }
                    }

                }
            }

            public boolean isEnabled() {
                return getPage().hasSelection();
            }
        }
;
        appListener = new ApplicationAdapter() {

            // Marks the system as started so that flagged messages raise alerts, then attaches a
            // MessagePaneController as a listener.
            public void applicationStarted(ApplicationEvent evt) {
                setStarted(MessageSystem.this, true);
                addListener(new MessagePaneController(MessageSystem.this));
            }
        }
;
        ApplicationAccess.getApplication().addApplicationListener(appListener);
        flushTimer = new Timer(500, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                flushMessages();
            }

            
        }

);
        // One-shot: flushMessages stops the timer and restarts it only while messages remain
        // queued.
        flushTimer.setRepeats(false);
        flushTimer.start();
    }

    // Static accessors used by the nested listeners and actions.
    public static boolean isStarted(MessageSystem system) {
        return system.started;
    }

    public static void setStarted(MessageSystem system, boolean started) {
        system.started = started;
    }

    public static ListSelectionModel getSelectionModelOf(MessageSystem system) {
        return system.getSelectionModel();
    }

    public static ItemListModel getModelOf(MessageSystem system) {
        return system.getModel();
    }

    public static void flushMessagesOf(MessageSystem system) {
        system.flushMessages();
    }

    public static JList getListOf(MessageSystem system) {
        return system.getList();
    }

    public static Action getOpenSourceActionOf(MessageSystem system) {
        return system.openSourceAction;
    }

    public static boolean isEditorMessageOf(MessageSystem system, String description) {
        return system.isEditor(description);
    }

    public static Action getOpenActionOf(MessageSystem system) {
        return system.openAction;
    }

    public static boolean hasMultipleSelectionOf(MessageSystem system) {
        return system.hasSelectionRange();
    }

    public static JList getListViewOf(MessageSystem system) {
        return system.list;
    }

    public static JPopupMenu getPopupMenuOf(MessageSystem system) {
        return system.buildPopupMenu();
    }

    /**
     * Only queues the message; it reaches the model and the listeners on the next flushMessages.
     * Messages whose kind has bit 0x100 set raise their alert immediately, but only once the
     * application has started.
     */
    public void addMessage(ListEntry msg) {
        synchronized(pendingMessages) {
            pendingMessages.addElement(msg);
        }
        if ((msg.getKind() & 0x100) != 0 && started)
            MessagePaneController.alert(msg.getKey(), msg.getKind());
    }

    public void addListener(MessageListener listener) {
        listeners.addElement(listener);
    }

    public void clearSelection2(){
        getSelectionModel().clearSelection();
    }
    

    public void dispose() {
        // Stops the timer and detaches from the application, undoing the constructor's
        // registrations. Messages still queued are not flushed here.
        flushTimer.stop();
        ApplicationAccess.getApplication().removeApplicationListener(appListener);
    }

    /**
     * A new menu is built on each popup request; the action objects themselves are shared.
     */
    private JPopupMenu buildPopupMenu() {
        JPopupMenu menu = new JPopupMenu();
        menu.add(openSourceAction);
        menu.add(helpAction);
        menu.addSeparator();
        menu.add(copyAction);
        menu.add(copyAllAction);
        menu.addSeparator();
        menu.add(removeAction);
        menu.add(removeAllAction);
        menu.addSeparator();
        menu.add(saveAction);
        menu.addSeparator();
        menu.add(closeAction);
        return menu;
    }

    /**
     * Listeners are called in registration order on the caller's thread. A listener that throws
     * stops delivery to the listeners after it; the same holds for the other fire methods.
     */
    public void fireMessageAdded(ItemChangeEvent event) {
        MessageListener listener;
        for(Enumeration enumeration = listeners.elements(); enumeration.hasMoreElements(); listener.messageAdded(event))
            listener = (MessageListener)enumeration.nextElement();

    }

    public void fireMessageRemoved(ItemChangeEvent event) {
        MessageListener listener;
        for(Enumeration enumeration = listeners.elements(); enumeration.hasMoreElements(); listener.messageRemoved(event))
            listener = (MessageListener)enumeration.nextElement();

    }

    public void fireMessageChanged(ItemChangeEvent event) {
        MessageListener listener;
        for(Enumeration enumeration = listeners.elements(); enumeration.hasMoreElements(); listener.messageChanged(event))
            listener = (MessageListener)enumeration.nextElement();

    }

    public void fireMessageSelected(ItemChangeEvent event) {
        MessageListener listener;
        for(Enumeration enumeration = listeners.elements(); enumeration.hasMoreElements(); listener.messageSelected(event))
            listener = (MessageListener)enumeration.nextElement();

    }

    /**
     * Synchronized on this system, so flushes from the timer, setMaxMessages and setEmergencyMode
     * run one at a time.
     */
    private synchronized void flushMessages() {
        int addedMessages = pendingMessages.size();
        if (addedMessages <= 0)
            return;
        flushTimer.stop();
        ListEntry lastMessage;
        // The newest queued message supplies the starting kind and is the row scrolled to at the
        // end.
        lastMessage = (ListEntry)pendingMessages.elementAt(addedMessages - 1);
        int kind = lastMessage.getKind();
        int elementToRemove = 0;
        // Overflow applies only when this batch alone reaches the cap. In that case the model is
        // emptied and the oldest batch entries are skipped; otherwise rows are appended to those
        // already in the model.
        if (addedMessages >= getMaxMessages())
        {
            getModel().clear();
            elementToRemove = addedMessages - getMaxMessages();
        }
        // The changed range is computed from the model size after any overflow clear, so it
        // covers only the rows really added.
        int firstAdded = getModel().getSize();
        // With a cap of 200 and 250 pending, 50 entries are skipped and rows 0 to 199 are
        // reported. With 10 pending onto 100 existing rows, rows 100 to 109 are reported.
        int lastAdded = (firstAdded + addedMessages - elementToRemove) - 1;
        // Locks the same monitor as addMessage, so messages queued during the copy wait. Only the
        // entries counted above are removed; later ones stay queued for the next flush.
        synchronized(pendingMessages) {
            for(int i = elementToRemove; i < addedMessages; i++)
            {
                ListEntry msg = (ListEntry)pendingMessages.elementAt(i);
                getModel().add(msg);
                // The kinds of all copied messages are OR-ed together, so the summary event
                // carries every flag seen in the batch.
                kind |= msg.getKind();
            }

            // Entries skipped by the overflow rule are discarded here along with the copied ones.
            pendingMessages.subList(0, addedMessages).clear();
            // Schedules a further flush, 500 ms later, for the entries queued after the size was
            // read.
            if (!pendingMessages.isEmpty())
                flushTimer.restart();
        }

        getModel().fireRangeChanged(firstAdded, lastAdded);
        // Listeners get one summary event per flush, built from the combined kind with empty text,
        // rather than one event per message.
        MessageEntry sel = new MessageEntry( kind, "", null, null);
        fireMessageAdded(new ItemChangeEvent(this, sel, false));
        scrollToMessage(lastMessage);
    }

    public DataSource getDataSource() {
        // Created on first request and then reused; it works through copyAction and removeAction.
        if (dataSource == null)
            dataSource = new CutCopyCommandSource(this, copyAction, removeAction);
        return dataSource;
    }

    private JList getList() {
        return list;
    }

    private int getMaxMessages() {
        return maxMessages;
    }

    public ListEntry getMessage(int index) {
        return getModel().getItem(index);
    }

    public int getMessageCount() {
        return getModel().getSize();
    }

    public int indexOfMessage(ListEntry msg) {
        return getModel().indexOf(msg);
    }

    private ItemListModel getModel() {
        // The model and the selection model are created on first use, so both can be queried
        // before the UI is built.
        if (model == null)
            model = new ItemListModel();
        return model;
    }

    private JScrollPane getScrollPane() {
        return scrollPane;
    }

    private ListSelectionModel getSelectionModel() {
        if (selectionModel == null)
        {
            selectionModel = new DefaultListSelectionModel();
            selectionModel.setSelectionMode(2);
            selectionModel.addListSelectionListener(new ListSelectionListener() {

                // Fires one messageSelected event for each row in the changed range that is
                // selected afterwards; deselected rows produce none. For a change over rows 2 to 5
                // where only row 3 ends up selected, a single event is sent for row 3.
                public void valueChanged(ListSelectionEvent e) {
                    for(int i = e.getFirstIndex(); i <= e.getLastIndex(); i++)
                        if (getSelectionModelOf(MessageSystem.this).isSelectedIndex(i))
                            fireMessageSelected(new ItemChangeEvent(MessageSystem.this, getMessage(i), true));

                }
            }
);
        }
        return selectionModel;
    }

    public String getTitle() {
        return title;
    }

    public Component getUIComponent() {
        // The list and its bindings are built only once. Later calls just refresh the Swing UI
        // delegates of the existing components.
        if (scrollPane == null)
        {
            // Any selection made before the list existed is dropped.
            getSelectionModel().clearSelection();
            list = new JList(getModel());
            list.setSelectionModel(getSelectionModel());
            list.setMinimumSize(new Dimension(0, 0));
            list.registerKeyboardAction(helpAction, helpKeyStroke, 1);
            list.registerKeyboardAction(openSourceAction, enterKeyStroke, 1);
            list.registerKeyboardAction(removeAction, deleteKeyStroke, 1);
            list.registerKeyboardAction(nextAction, nextKeyStroke, 1);
            list.registerKeyboardAction(previousAction, previousKeyStroke, 1);
            list.addMouseListener(new MouseAdapter() {

                public void mouseClicked(MouseEvent e) {
                    // A double click on a row runs openSourceAction. A single click runs
                    // openAction only when the message's description contains editor.
                    if (e.getClickCount() == 2)
                    {
                        if (getListOf(MessageSystem.this).locationToIndex(e.getPoint()) >= 0)
                            getOpenSourceActionOf(MessageSystem.this).actionPerformed(null);
                        return;
                    }
                    if (e.getClickCount() == 1)
                    {
                        int i = getListOf(MessageSystem.this).locationToIndex(e.getPoint());
                        if (i >= 0 && isEditorMessageOf(MessageSystem.this, getMessage(i).getDescription()))
                            getOpenActionOf(MessageSystem.this).actionPerformed(null);
                    }
                }
            }
);
            // Selecting a single editor message opens it, but a selection spanning several rows
            // does not.
            addListener(new MessageListenerAdapter() {

                public void messageSelected(ItemChangeEvent event) {
                    ListEntry msg = event.getItem();
                    if (!hasMultipleSelectionOf(MessageSystem.this) && isEditorMessageOf(MessageSystem.this, msg.getDescription()))
                        getOpenActionOf(MessageSystem.this).actionPerformed(null);
                }

                
            }
);
            list.addMouseListener(new PopupTriggerHandler() {

                public void invokePopup(MouseEvent e) {
                    if (e.isPopupTrigger())
                    {
                        // With exactly one row selected, the popup trigger moves the selection to
                        // the row under the pointer. A multi-row selection is kept, so the menu
                        // acts on all of it.
                        if (getListViewOf(MessageSystem.this).getSelectedIndices().length == 1)
                        {
                            int i = getListViewOf(MessageSystem.this).locationToIndex(e.getPoint());
                            if (i >= 0)
                                getListViewOf(MessageSystem.this).setSelectedIndex(i);
                        }
                        JPopupMenu popupMenu = getPopupMenuOf(MessageSystem.this);
                        popupMenu.setInvoker(getListViewOf(MessageSystem.this));
                        popupMenu.pack();
                        Dimension dim = popupMenu.getSize();
                        // The menu opens above the pointer by its packed height, or by 100 pixels
                        // when packing reports a height of zero.
                        int yOffs = dim.height;
                        if (yOffs == 0)
                            yOffs = 100;
                        popupMenu.show(e.getComponent(), e.getX(), e.getY() - yOffs);
                    }
                }
            }
);
            list.setCellRenderer(new FileCellRenderer());
            scrollPane = new JScrollPane(list, 22, 30);
            // Extra key bindings that repeat the previousAction and nextAction logic under other
            // key strokes. These copies are not reachable through the fields.
            list.registerKeyboardAction(new MessageSystemAction("previous", this) {

                public void actionPerformed(ActionEvent e) {
                    if (!isEnabled())
                        return;
                    ListEntry message = null;
                    if (getPage().hasSelection())
                        message = getPage().getSelectedMessages().nextMessage();
                    if (message == null)
                    {
                        return;
                    } else
                    {
                        for(int index = getPage().indexOfMessage(message) - 1; index >= 0;)
                        {
                            message = getPage().getMessage(index);
                            if (message.getDescription() != null)
                            {
                            	getPage().clearSelection2();
                                getPage().setMessageSelected(message, true);
                            	MessageActions.show(message.getDescription());
                                return;
                            } else
                            {
                                index--;
                            }
                        }

                    }
                }

                public boolean isEnabled() {
                    return getPage().hasSelection();
                }
            }
, KeyStroke.getKeyStroke(120, 8, false), 1);
            list.registerKeyboardAction(new MessageSystemAction("next", this) {

                public void actionPerformed(ActionEvent e) {
                    if (!isEnabled())
                        return;
                    ListEntry message = null;
                    if (getPage().hasSelection())
                        message = getPage().getSelectedMessages().nextMessage();
                    if (message == null)
                        return;
                    for(int index = getPage().indexOfMessage(message) + 1; index >= 0;)
                        if (index < getPage().getMessageCount())
                        {
                            message = getPage().getMessage(index);
                            if (message.getDescription() != null)
                            {
                            	getPage().clearSelection2();
                                getPage().setMessageSelected(message, true);
                            	MessageActions.show(message.getDescription());
                                return;
                            }
                            index++;
                        } else
                        {
                            return;
                        }
                }

                public boolean isEnabled() {
                    return getPage().hasSelection();
                }
            }
, KeyStroke.getKeyStroke(121, 8, false), 1);
            // On the first build, the newest message is selected and scrolled into view.
            if (getMessageCount() > 0)
            {
                setMessageSelected(getMessage(getMessageCount() - 1), true);
                scrollToMessage(getMessage(getMessageCount() - 1));
            }
        }
        list.updateUI();
        scrollPane.updateUI();
        scrollPane.getVerticalScrollBar().updateUI();
        scrollPane.getHorizontalScrollBar().updateUI();
        return scrollPane;
    }

    private boolean isEditor(String description)
    {
        // Matches the substring editor anywhere in the description; a null description never
        // matches.
        if (description == null)
            return false;
        if (description.indexOf("editor") >= 0)
            return true;
        return false;
    }

    private boolean isEmergencyMode() {
        return emergencyMode;
    }

    public boolean isMessageSelected(ListEntry msg) {
        int x = getModel().indexOf(msg);
        return getSelectionModel().isSelectedIndex(x);
    }

    private boolean hasSelectionRange() {
        // True only when the selection spans two different rows. Rows 2 and 5 give true, row 2
        // alone gives false, and an empty selection (max index -1) gives false.
        return getSelectionModel().getMaxSelectionIndex() != getSelectionModel().getMinSelectionIndex() && getSelectionModel().getMaxSelectionIndex() != -1;
    }

    public boolean hasSelection() {
        // Reads the list, so this reports no selection until getUIComponent has built it.
        if (list == null)
            return false;
        else
            return list.getMinSelectionIndex() >= 0;
    }

    public ItemEnumeration getMessages() {
        return getModel().iterator();
    }

    public void removeMessage(ListEntry msg) {
        // Removal is reported to listeners as messageChanged with a false flag; messageRemoved is
        // not called here.
        getModel().remove(msg);
        fireMessageChanged(new ItemChangeEvent(this, msg, false));
    }

    // Enumerates the messages that are not selected (the filter inverts the selection state).
    public ItemEnumeration getUnselectedMessages() {
        class SelectionFilter implements UnaryOperation
        {
            final MessageSystem messageSystem;
            boolean negate; 

            SelectionFilter()
            {
            	messageSystem = MessageSystem.this;
            	negate = true;
            }
            /**
             * Returns the entry for an unselected message and null for a selected one.
             */
            public Object execute(Object entry) {
                int i = getModelOf(messageSystem).indexOf((ListEntry)entry);
                boolean selected = getSelectionModelOf(messageSystem).isSelectedIndex(i);
                if(negate)
                    selected = !selected;
                if(selected)
                    return entry;
                else
                    return null;
            }            
        }

        return new EnumerationIterator(new FilterEnumeration(getMessages(),new SelectionFilter()));
    }

    public void printMessage(int kind, String title) {
        printMessage(kind, title, null, null);
    }

    public void printMessage(int kind, String msg, String detailed, String position)
    {
        // Falls back to the console whenever the GUI is disabled, and stays there afterwards
        // because emergency mode is set.
        if (isEmergencyMode() || !ApplicationAccess.getApplication().isGUIEnabled())
        {
            setEmergencyMode(true);
            printToConsole(kind, msg);
        }
        else
        {
            // Restarting pushes the flush to 500 ms after this message, so a burst of prints
            // reaches the model in one batch.
            flushTimer.restart();
            addMessage(messageFactory.createMessage(kind, msg, detailed, position));
        }
    }

    private static void printToConsole(int kind, String msg) {
        String level = "i";
        // Only the low three bits choose the level letter: 2 gives w, 3 gives e, 4 gives c, and
        // anything else gives i. Bit 0x100 appends an exclamation mark, so kind 0x103 prints as
        // [Message System]:[e!]: followed by the text.
        switch(kind & 7)
        {
        case 2:
            level = "w";
            break;

        case 3:
            level = "e";
            break;

        case 4:
            level = "c";
            break;
        }
        if ((kind & 0x100) != 0)
            level = (new StringBuffer(String.valueOf(level))).append("!").toString();
        System.err.println((new StringBuffer("[Message System]:[")).append(level).append("]: ").append(msg).toString());
    }

    public void clearAll() {
        // Copies the messages before clearing, so each one can still be reported to listeners once
        // the model is empty.
        ListEntry msgs[] = new ListEntry[getMessageCount()];
        for(int i = 0; i < getMessageCount(); i++)
            msgs[i] = getMessage(i);

        getModel().clear();
        for(int i = 0; i < msgs.length; i++)
            fireMessageChanged(new ItemChangeEvent(this, msgs[i], false));

    }

    public void removeListener(MessageListener listener) {
        listeners.removeElement(listener);
    }

    public void requestFocus() {
        if (list != null)
            OISwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    getListViewOf(MessageSystem.this).requestFocus();
                }

            });
    }

    /** The page the pane's actions work on: this message system. */
    public MessageSystem getPage() {
        return this;
    }

    /** The first selected message, or null when nothing is selected. */
    public ListEntry getSelectedMessage() {
        ItemEnumeration selected = getSelectedMessages();
        return selected.hasMoreElements() ? selected.nextMessage() : null;
    }

    public ItemEnumeration getSelectedMessages() {
        // Selected values come from the list in its own order; before the list exists, the result
        // is empty.
        if (getList() != null)
        {
            Object objs[] = getList().getSelectedValues();
            return new EnumerationIterator(new ArrayEnumeration(objs));
        } else
        {
            return new EnumerationIterator(EmptyEnumeration.getInstance());
        }
    }

    public void setEmergencyMode(boolean emergency) {
        // Repeated calls with the same value do nothing, so the mode notice and the console dump
        // happen once per switch.
        if (emergencyMode == emergency)
            return;
        emergencyMode = emergency;
        if (isEmergencyMode())
        {
            printToConsole(1, "Message system switched to \"emergency\" mode - console output.");
            // Pending messages are flushed into the model first, so the dump that follows includes
            // them.
            flushMessages();
            for(int i = 0; i < getMessageCount(); i++)
                printToConsole(getMessage(i).getKind(), getMessage(i).getKey());

        }
    }

    public void setMaxMessages(int n) {
        // Zero or negative values fall back to 200, the same value as DEFAULT_CAPACITY. The flush
        // then applies the new cap to whatever is queued.
        if (n > 0)
            maxMessages = n;
        else
            maxMessages = 200;
        flushMessages();
    }

    public void setMessageSelected(ListEntry msg, boolean select) {
        // Changes only the row holding msg; other selected rows are left as they are.
        int i = getModel().indexOf(msg);
        if (select)
            getSelectionModel().addSelectionInterval(i, i);
        else
            getSelectionModel().removeSelectionInterval(i, i);
    }

    public void scrollToMessage(ListEntry msg)
    {
        // Does nothing until getUIComponent has built the list and the scroll pane.
        if (getScrollPane() == null || getList() == null)
        {
            return;
        } else
        {
            getList().ensureIndexIsVisible(getModel().indexOf(msg));
            return;
        }
    }

    public void setTitle(String title) {
        // The factory passed to the constructor must also be an IdeMessageManagerEx, or this cast
        // fails with a ClassCastException.
        this.title = title;
        ((IdeMessageManagerEx)messageFactory).setPageTitle(this, title);
    }

    
    static 
    {
        // Built once when the class loads; getUIComponent binds these strokes to the list actions.
        helpKeyStroke = KeyStroke.getKeyStroke(112, 0);
        deleteKeyStroke = KeyStroke.getKeyStroke(127, 0);
        enterKeyStroke = KeyStroke.getKeyStroke(10, 0);
        nextKeyStroke = KeyStroke.getKeyStroke(119, 8);
        previousKeyStroke = KeyStroke.getKeyStroke(118, 8);
    }

}
