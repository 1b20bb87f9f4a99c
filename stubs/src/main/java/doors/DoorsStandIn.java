// Replaces the DOORS requirements server that the DOORS link (com.cyrenia.modules.doorslink) talks
// to (an outside server that cannot be had here): a plain stand-in written from the link's callers.
// It does not interpret DXL; it understands the few script lines the link sends.
package doors;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Stand-in for the DOORS requirements server of the DOORS link. It listens on this machine
 * (settings doors.host, default localhost, and doors.port or the first argument, default the
 * link's 5093), keeps in memory the modules and elements the link's scripts send, and answers each
 * script with the words DoorsLink.sendScript reads: one word at a time, each but the last
 * acknowledged by the link with "done_", the last "done_" or "error_". A line "find ID..." on
 * standard input asks the IDE's link server (doors.link.host, default localhost, and
 * doors.link.port, default 10000) to find those elements.
 */
public class DoorsStandIn {
    // The link's words (DoorsCommands)
    static final String STATUS_DONE = "done_";
    static final String STATUS_ERROR = "error_";
    static final String STATUS_NO_PROJECT = "no_project";
    static final String DOORS_FIND = "find_";
    static final String NEW_OBJ = "new_obj";
    static final String MODIFIED_OBJ = "modified_obj";
    static final String DELETED_OBJ = "deleted_obj";
    static final String SELECTED_OBJ = "selected_obj";

    /** An object in a module, as the link's dtlSendElement and dtlSetDocumentation left it. */
    static class Element {
        String id;
        String type;
        String name;
        String documentation = "";
        /** ID of the element that was open when this one was sent, or null at the top. */
        String parent;
        boolean deleted = false;

        public String toString() {
            return id + " " + type + " \"" + name + "\"" + (deleted ? " (deleted)" : "");
        }
    }

    /** A module, one per project the link sends: its elements in the order they came. */
    static class Module {
        String name;
        Hashtable elements = new Hashtable();
        Vector ids = new Vector();
        /** IDs selected since the last dtlGetModule. */
        Vector selection = new Vector();
        boolean filtering = false;

        Module(String name) {
            this.name = name;
        }
    }

    /** The modules by name. */
    Hashtable modules = new Hashtable();

    // The connection being served: its current module and the elements sent and not yet closed.
    Module current;
    Vector open;

    // The script being answered: its replies and the IDs it created or changed.
    Vector replies;
    Vector changed;

    /**
     * Serves one connection of the link: each script is what the link writes before it waits for
     * the answer (sendDXL sends the lines gathered before a "**" line, without it).
     */
    void serve(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        current = null;
        open = new Vector();
        byte[] b = new byte[65536];
        int n;
        while ((n = in.read(b)) >= 0) {
            StringBuffer script = new StringBuffer(new String(b, 0, n));
            while (in.available() > 0 && (n = in.read(b)) > 0)
                script.append(new String(b, 0, n));
            Vector answer = run(script.toString());
            for (int i = 0; i < answer.size(); i++) {
                out.write(((String)answer.elementAt(i)).getBytes());
                out.flush();
                if (i < answer.size() - 1 && !acknowledged(in))
                    return;
            }
        }
    }

    /** Reads the link's "done_" after a reply that does not end the script. */
    boolean acknowledged(InputStream in) throws IOException {
        StringBuffer word = new StringBuffer();
        while (word.length() < STATUS_DONE.length()) {
            int c = in.read();
            if (c < 0)
                return false;
            word.append((char)c);
        }
        if (word.toString().equals(STATUS_DONE))
            return true;
        System.out.println("expected " + STATUS_DONE + " from the link, got " + word);
        return false;
    }

    /** Runs one script; returns its replies, the last being done_ or error_. */
    Vector run(String script) {
        replies = new Vector();
        changed = new Vector();
        String status = null;
        StringTokenizer lines = new StringTokenizer(script, "\n");
        while (status == null && lines.hasMoreTokens()) {
            String line = lines.nextToken().trim();
            if (line.length() > 0)
                status = runLine(line);
        }
        // The link counts every element sent as modified and takes the new ones off that count,
        // so a created element is reported both new and modified.
        for (int i = 0; i < changed.size(); i++)
            replies.addElement(MODIFIED_OBJ);
        if (status == STATUS_NO_PROJECT)
            replies.addElement(STATUS_NO_PROJECT);
        replies.addElement(status == STATUS_ERROR ? STATUS_ERROR : STATUS_DONE);
        return replies;
    }

    /** Runs one line; returns null to go on, or STATUS_ERROR or STATUS_NO_PROJECT to stop. */
    String runLine(String line) {
        if (line.startsWith("current = edit ")) {
            String[] a = arguments(line.substring("current = edit ".length()));
            if (a == null || a.length != 1)
                return error(line);
            // Sending to a project opens its module, creating it the first time.
            current = (Module)modules.get(a[0]);
            if (current == null) {
                current = new Module(a[0]);
                modules.put(a[0], current);
                System.out.println("module " + a[0] + " created");
            }
            return null;
        }
        if (line.equals("filtering on") || line.equals("filtering off")) {
            if (current == null)
                return STATUS_NO_PROJECT;
            current.filtering = line.endsWith("on");
            showModule();
            return null;
        }
        int paren = line.indexOf('(');
        String[] a = (paren > 0 && line.endsWith(")")) ? arguments(line.substring(paren + 1, line.length() - 1)) : null;
        if (a == null)
            return error(line);
        String function = line.substring(0, paren).trim();
        if (function.equals("dtlGetModule") && a.length == 1) {
            Module module = (Module)modules.get(a[0]);
            if (module == null)
                return STATUS_NO_PROJECT;
            current = module;
            current.selection.removeAllElements();
            return null;
        }
        if (function.equals("dtlSendObjectTIDs") && a.length == 1) {
            Module module = (Module)modules.get(a[0]);
            if (module == null)
                return STATUS_NO_PROJECT;
            for (Enumeration e = module.ids.elements(); e.hasMoreElements();) {
                Element element = (Element)module.elements.get(e.nextElement());
                if (!element.deleted)
                    replies.addElement(element.id);
            }
            return null;
        }
        if (current == null)
            return STATUS_NO_PROJECT;
        Element element = (a.length > 0) ? (Element)current.elements.get(a[0]) : null;
        if (function.equals("dtlSendElement") && a.length == 3) {
            if (element == null) {
                element = new Element();
                element.id = a[0];
                current.elements.put(a[0], element);
                current.ids.addElement(a[0]);
                replies.addElement(NEW_OBJ);
                changed(element, "created");
            }
            else if (element.deleted || !a[1].equals(element.type) || !a[2].equals(element.name)) {
                changed(element, "modified");
            }
            element.type = a[1];
            element.name = a[2];
            element.deleted = false;
            element.parent = open.isEmpty() ? null : (String)open.lastElement();
            open.addElement(a[0]);
            return null;
        }
        if (function.equals("dtlSetDocumentation") && a.length == 2 && element != null) {
            if (!a[1].equals(element.documentation)) {
                element.documentation = a[1];
                changed(element, "documented");
            }
            return null;
        }
        if (function.equals("dtlCloseElement") && a.length == 1 && open.contains(a[0])) {
            while (!open.lastElement().equals(a[0]))
                open.removeElementAt(open.size() - 1);
            open.removeElementAt(open.size() - 1);
            return null;
        }
        if (function.equals("dtlMarkElementDeleted") && a.length == 1 && element != null) {
            if (!element.deleted) {
                element.deleted = true;
                replies.addElement(DELETED_OBJ);
                System.out.println(current.name + ": " + element);
            }
            return null;
        }
        if (function.equals("dtlSelectElement") && a.length == 1) {
            // An ID not in the module is simply not found.
            if (element != null && !element.deleted) {
                if (!current.selection.contains(a[0]))
                    current.selection.addElement(a[0]);
                replies.addElement(SELECTED_OBJ);
                System.out.println(current.name + ": selected " + element);
            }
            return null;
        }
        return error(line);
    }

    /** Notes an element the script created or changed, once per script. */
    void changed(Element element, String what) {
        if (!changed.contains(element.id))
            changed.addElement(element.id);
        System.out.println(current.name + ": " + element.id + " " + what);
    }

    String error(String line) {
        System.out.println("script error: " + line);
        return STATUS_ERROR;
    }

    /** Prints the current module as its filter shows it: with filtering on, the selection if any, else the live elements. */
    void showModule() {
        System.out.println("module " + current.name + ", filtering " + (current.filtering ? "on" : "off") + ":");
        for (Enumeration e = current.ids.elements(); e.hasMoreElements();) {
            Element element = (Element)current.elements.get(e.nextElement());
            if (current.filtering && (element.deleted
                    || (!current.selection.isEmpty() && !current.selection.contains(element.id))))
                continue;
            System.out.println("  " + element + (element.parent != null ? " in " + element.parent : "")
                + (element.documentation.length() > 0 ? ": " + element.documentation : ""));
        }
    }

    /**
     * Reads a list of double-quoted strings separated by commas, with the backslash escapes the
     * link writes (\\, \', \"); returns null when the text is not such a list.
     */
    static String[] arguments(String text) {
        Vector result = new Vector();
        int i = 0;
        int length = text.length();
        while (true) {
            while (i < length && text.charAt(i) == ' ')
                i++;
            if (i == length && result.isEmpty())
                break;
            if (i == length || text.charAt(i) != '"')
                return null;
            StringBuffer value = new StringBuffer();
            for (i++; i < length && text.charAt(i) != '"'; i++) {
                if (text.charAt(i) == '\\' && i + 1 < length)
                    i++;
                value.append(text.charAt(i));
            }
            if (i == length)
                return null;
            result.addElement(value.toString());
            for (i++; i < length && text.charAt(i) == ' '; i++)
                ;
            if (i == length)
                break;
            if (text.charAt(i) != ',')
                return null;
            i++;
        }
        String[] a = new String[result.size()];
        result.copyInto(a);
        return a;
    }

    /** Asks the IDE's link server to find and select the given element IDs. */
    static void find(String host, int port, Vector ids) {
        try {
            Socket socket = new Socket(host, port);
            PrintStream out = new PrintStream(socket.getOutputStream());
            out.print(DOORS_FIND + "\n");
            for (int i = 0; i < ids.size(); i++)
                out.print(ids.elementAt(i) + "\n");
            out.print(STATUS_DONE + "\n");
            out.flush();
            socket.close();
            System.out.println("asked the IDE at " + host + ":" + port + " to find " + ids);
        }
        catch (IOException e) {
            System.out.println("cannot reach the IDE's link server at " + host + ":" + port + ": " + e);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("doors.port", "5093"));
        InetAddress address = InetAddress.getByName(System.getProperty("doors.host", "localhost"));
        final String linkHost = System.getProperty("doors.link.host", "localhost");
        final int linkPort = Integer.parseInt(System.getProperty("doors.link.port", "10000"));
        ServerSocket server = new ServerSocket(port, 50, address);
        System.out.println("DOORS stand-in listening on " + address.getHostAddress() + ":" + port);

        Thread console = new Thread() {
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                    String line;
                    while ((line = in.readLine()) != null) {
                        StringTokenizer words = new StringTokenizer(line);
                        if (!words.hasMoreTokens())
                            continue;
                        Vector ids = new Vector();
                        String command = words.nextToken();
                        while (words.hasMoreTokens())
                            ids.addElement(words.nextToken());
                        if (command.equals("find") && !ids.isEmpty())
                            find(linkHost, linkPort, ids);
                        else
                            System.out.println("usage: find <ID>...");
                    }
                }
                catch (IOException e) {
                }
            }
        };
        console.setDaemon(true);
        console.start();

        DoorsStandIn doors = new DoorsStandIn();
        while (true) {
            Socket socket = server.accept();
            try {
                doors.serve(socket);
            }
            catch (IOException e) {
                System.out.println("connection lost: " + e);
            }
            finally {
                socket.close();
            }
        }
    }
}
