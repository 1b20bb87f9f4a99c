/*
 * Matches names that end with suffix, extracts what comes before it, and on replace puts a new
 * stem before the old suffix.
 */
package unnamed;

    public class SuffixToken extends IdTokenMatcher {
        public String suffix;

        public SuffixToken(String _suffix, String what) {
            super(what);
            suffix = _suffix;
        }

        public String extract (ParseNode n) {
            String s = n.toString();
            // Assumes matches held; a text shorter than the suffix gives a negative index and
            // substring throws.
            return s.substring(0, s.length() - suffix.length());
        }

        public boolean matches(ParseNode n) {
            String s = n.toString();
            return s.endsWith(suffix);
        }

        public void dump() {
            System.out.println("AskBlueTokenSuffix: " + kind + ", suffix: " + suffix);
        }

        public void replaceText(AskName newName, String replacement) {
            String oldString = newName.getName();
            String name = replacement;
            // With suffix Impl, old FooImpl and replacement Bar give BarImpl.
            name = name + oldString.substring((oldString.length() - suffix.length()));
            newName.setName(name);
        }
    }
