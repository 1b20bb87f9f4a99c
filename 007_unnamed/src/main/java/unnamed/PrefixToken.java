/*
 * Matches names that begin with prefix, extracts the rest, and on replace keeps the prefix before
 * the new text.
 */
package unnamed;

    public class PrefixToken extends IdTokenMatcher {
        public String prefix;

        public PrefixToken(String _prefix, String what) {
            super(what);
            prefix = _prefix;
        }

        public String extract (ParseNode n) {
            String s = n.toString();
            // Assumes matches held; a text shorter than the prefix makes substring throw.
            return s.substring(prefix.length());
        }

        public boolean matches(ParseNode n) {
            String s = n.toString();
            return s.startsWith(prefix);
        }

        public void dump() {
            System.out.println("AskBlueTokenPrefix: " + kind + ", prefix: " + prefix);
        }

        public void replaceText(AskName newName, String replacement) {
            String oldString = newName.getName();
            // Only the prefix and the replacement remain; nothing of the old rest is kept. With
            // prefix m_, old m_count and replacement size, the result is m_size.
            String name = oldString.substring(0, prefix.length());
            name = name + replacement;
            newName.setName(name);
        }
    }
