/*
 * Describes one file category of a language: its category path, language, presentable name,
 * extension spec string and the interned extensions parsed from it. Extensions come either from a
 * separator-delimited spec or from an enumeration, and each rebuild also rebuilds the parallel
 * matchers array. matches compares an interned name with plain extensions by identity and with
 * wildcard entries through Matcher.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.AskDiag;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class LanguageDescriptor implements Descriptor {
    public Enumeration getEntries() {
        return extensions.elements();
    }

    public String getKind() {
        return presentableName;
    }

    public String getLabel() {
        return extensionSpec;
    }

    public String getPath() {
        return name;
    }

    public String getTitle() {
        return language;
    }

    /**
     * matchers runs parallel to extensions. Entries without '*' get a null slot and are compared
     * by identity in matches.
     */
    private void buildMatchers() {
        matchers = new Matcher[extensions.size()];
        for(int i = 0; i < matchers.length; i++) {
            String suffix = (String)extensions.elementAt(i);
            matchers[i] = suffix.indexOf('*') == -1 ? null : new Matcher(suffix);
        }

    }

    public boolean matches(String name) {
        if(name == null)
            return false;
        // Interned so the identity check against the interned extension list works.
        String ext = name.intern();
        int n = extensions.size();
        for(int i = 0; i < n; i++) {
            Matcher matcher = matchers[i];
            String suffix = (String)extensions.elementAt(i);
            boolean matches;
            if(matcher == null)
                matches = suffix == ext;
            else
                matches = matcher.matches(ext);
            if(matches)
                return true;
        }

        return false;
    }

    public LanguageDescriptor(String name, Enumeration exts, String language, String presentableName) {
        extensions = new Vector(5);
        this.presentableName = "";
        this.name = "";
        this.name = name;
        this.language = language;
        this.presentableName = presentableName;
        setExtensionsFrom(exts);
    }

    public LanguageDescriptor(String name, String exts, String language, String presentableName) {
        extensions = new Vector(5);
        this.presentableName = "";
        this.name = "";
        this.name = name;
        this.language = language;
        this.presentableName = presentableName;
        setExtensions(exts);
    }

    /**
     * Tokens are split on ';' or ','. For example, "cpp;cxx,h*" gives three extensions, and only
     * "h*" gets a Matcher. A null spec, or one equal to the current spec, changes nothing.
     */
    public void setExtensions(String spec) {
        if(AskDiag.isEnabled())
            AskDiag.trace("Ask.cfg", new StringBuffer(String.valueOf(getTitle())).append(" setExtensions: ").append(spec).toString());
        if(spec == null || spec.equals(extensionSpec))
            return;
        extensionSpec = spec;
        extensions.removeAllElements();
        for(StringTokenizer tok = new StringTokenizer(spec, ";,", false); tok.hasMoreTokens();) {
            String ext = tok.nextToken().intern();
            extensions.addElement(ext);
            if(AskDiag.isEnabled())
                AskDiag.trace("Ask.cfg", new StringBuffer("ext: ").append(ext).toString());
        }

        buildMatchers();
    }

    public void setExtensionsFrom(Enumeration exts) {
        // A null or empty enumeration keeps the current extensions and leaves extensionSpec as it
        // was, which is null for a new descriptor.
        if(exts == null || !exts.hasMoreElements())
            return;
        extensionSpec = "";
        extensions.removeAllElements();
        while(exts.hasMoreElements()) {
            String e = ((String)exts.nextElement()).intern();
            extensions.addElement(e);
            // The spec is rebuilt with a trailing separator; extensions "java" and "jav" give
            // "java;jav;".
            extensionSpec = new StringBuffer(String.valueOf(extensionSpec)).append(e).append(";").toString();
            if(AskDiag.isEnabled())
                AskDiag.trace("Ask.cfg", new StringBuffer("ext: ").append(e).toString());
        }
        buildMatchers();
    }

    public String language;
    public String presentableName;
    public String name;
    public String extensionSpec;
    public Vector extensions;
    public Matcher matchers[];

    // matches a wildcard pattern of the form prefix*suffix
    static class Matcher {
        Matcher(String spec) {
            int i = spec.indexOf('*');
            // A '*' at the start gives an empty prefix, so "*" itself has an empty prefix and
            // suffix and a length of 0.
            prefix = i > 0 ? spec.substring(0, i) : "";
            suffix = spec.substring(i + 1);
            length = prefix.length() + suffix.length();
        }

        public boolean matches(String name) {
            int n = name == null ? 0 : name.length();
            // The name must be at least as long as prefix plus suffix so the two cannot overlap.
            // For "a*c" (length 2), "ac" and "abc" match but "c" does not. With length 0, an empty
            // or null name matches.
            return n < length ? false : n == 0 || name.startsWith(prefix) && name.endsWith(suffix);
        }

        public String prefix;
        public String suffix;
        public int length;
    }

}
