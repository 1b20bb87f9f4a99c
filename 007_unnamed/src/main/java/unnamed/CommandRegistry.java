/*
 * Keeps a table of VCS command objects keyed by command id. registerCommands builds one object per
 * id the provider supports, plus an extra "system" entry, using createCommand as the factory.
 * getCommand looks ids up and falls back to NullVcsCommand.getInstance() instead of returning
 * null. clearCommands disposes every stored command before emptying the table, so a later
 * registerCommands rebuilds it from scratch.
 */
package unnamed;

import com.cyrenia.openapi.vcs.VcsProviderType;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class CommandRegistry {

    public CommandRegistry() {
    }

    /**
     * The iterator is taken once, when the Enumeration is built. Hashtable's value iterator is
     * fail-fast, so registering or clearing commands mid-enumeration makes the next call throw
     * ConcurrentModificationException.
     */
    public Enumeration getCommands() {
        return new Enumeration() {
            private Iterator iterator = null;

            {
                iterator = commands.values().iterator();
            }


            public boolean hasMoreElements() {
                return iterator.hasNext();
            }

            public Object nextElement() {
                return iterator.next();
            }
        };
    }


    /**
     * Never returns null: an unregistered id yields NullVcsCommand.getInstance(). A null id makes
     * Hashtable.get throw NullPointerException.
     */
    public VcsCommand getCommand(String id) {
        VcsCommand cmd;
        cmd = (VcsCommand) commands.get(id);
        if (cmd != null)
            return cmd;
        else
            return NullVcsCommand.getInstance();
    }

    public void registerCommands(VcsProviderType vcs) {
        AbstractVcsCommand cmd;

        String[] cmdNames = vcs.supportedCommands();
        for (int i = 0; i < cmdNames.length; i++) {
            cmd = createCommand(cmdNames[i]);
            commands.put(cmdNames[i], cmd);
        }

        // This put runs after the provider's ids, so if a provider lists "system" itself, that
        // entry is replaced here.
        cmd = createCommand("system");
        commands.put("system", cmd);
    }


    /**
     * Any id this chain does not name, including one a provider lists, gets
     * NullVcsCommand.getInstance() rather than a new object.
     */
    public AbstractVcsCommand createCommand(String id) {
        if ("system".equals(id))
            return new Resource(id);
        if ("addFiles".equals(id))
            return new AddCommand(id);
        if ("removeFiles".equals(id))
            return new RemoveCommand(id);
        if ("getFiles".equals(id))
            return new GetCommand(id);
        if ("checkOutFiles".equals(id))
            return new CheckOutCommand(id);
        if ("unCheckOutFiles".equals(id))
            return new UnCheckOutCommand(id);
        if ("checkInFiles".equals(id))
            return new CheckInCommand(id);
        if ("updateFiles".equals(id))
            return new UpdateCommand(id);
        if ("showProperties".equals(id))
            return new PropertiesCommand(id);
        if ("showHistory".equals(id))
            return new HistoryCommand(id);
        if ("showDifference".equals(id))
            return new DiffCommand(id);
        if ("lockFiles".equals(id))
            return new LockCommand(id);
        if ("unLockFiles".equals(id))
            return new UnlockCommand(id);
        if ("getRawDifference".equals(id))
            return new RawDiffCommand(id);
        if ("getMissingFiles".equals(id))
            return new MissingFilesCommand(id);
        return NullVcsCommand.getInstance();
    }

    public void clearCommands() {
        for (Iterator iter = commands.values().iterator(); iter.hasNext(); ) {
            AbstractVcsCommand cmd = (AbstractVcsCommand) iter.next();
            cmd.dispose();
        }

        commands.clear();
    }

    public Hashtable commands = new Hashtable();
}
