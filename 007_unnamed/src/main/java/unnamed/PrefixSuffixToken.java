/*
 * Matches names that start with prefix and end with suffix, extracts the middle, and rewrites a
 * name by keeping both ends around a new middle.
 */
package unnamed;

	public class PrefixSuffixToken extends IdTokenMatcher {
		public String prefix;
		public String suffix;

		public PrefixSuffixToken(String prefix, String suffix, String what) {
			super(what);
			this.prefix = prefix;
			this.suffix = suffix;
		}

		public String extract (ParseNode n) {
			String s = n.toString();
			return s.substring(prefix.length(), s.length()-suffix.length());
		}

		public boolean matches(ParseNode n) {
			String s = n.toString();
			// The length check stops prefix and suffix from overlapping: with ab and ba, aba
			// starts and ends right but is rejected.
			if (s.length() < prefix.length()+suffix.length())
				return false;
			else
				return s.startsWith(prefix) && s.endsWith(suffix);
		}

		public void dump() {
			System.out.println("AskBlueTokenPreSuf: " + kind + ", prefix: " + prefix + ", suffix: " + suffix);
		}

		public void replaceText(AskName newName, String replacement) {
			String old = newName.getName();
			// With prefix get and suffix Impl, old getFooImpl and replacement Bar give getBarImpl.
			String name = newName.getName().substring(0, prefix.length());
			name = name + replacement;
			name = name + old.substring((old.length() - suffix.length()));
			newName.setName(name);
		}
	}
