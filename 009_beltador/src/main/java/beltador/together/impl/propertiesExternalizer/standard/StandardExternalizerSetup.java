/*
 * execute installs a factory into ExternalizerAccess that hands out StandardPropertiesExternalizer
 * instances. The factory caches one externalizer per newline set, keyed by an ArrayHashKey that
 * compares arrays element by element. Two equal arrays passed in separate calls therefore get the
 * same instance.
 */
package beltador.together.impl.propertiesExternalizer.standard;

import java.util.Dictionary;
import java.util.Hashtable;

import beltador.together.service.propertiesExternalizer.ExternalizerAccess;
import beltador.together.service.propertiesExternalizer.ExternalizerFactory;
import beltador.together.service.propertiesExternalizer.PropertiesExternalizer;

/**
 * Sets up the standard properties mechanism.
 * {@link #execute() Execute method} should be called to setup standard properties mechanism.    
 */
public class StandardExternalizerSetup extends ExternalizerAccess {
	
	public StandardExternalizerSetup() {
	}

	/**
	 * Setup standard properties externalization mechanism.
	 */
	public static void execute() {
		ExternalizerAccess.setExternalizerFactory(new Factory());
	}
	
	private static class Factory implements ExternalizerFactory {
		Factory() {
		}

		public PropertiesExternalizer createExternalizer(String[] newLines) {
			Object key = new ArrayHashKey(newLines);
			PropertiesExternalizer result = (PropertiesExternalizer)myExternalizers.get(key);
			if (result == null) {
				result = new StandardPropertiesExternalizer(newLines);
				myExternalizers.put(key, result);
			}
			return result;
		}

		/**
		 * Keyed by ArrayHashKey; entries are only ever added, never removed.
		 */
		private Dictionary myExternalizers = new Hashtable();
	}

	/* Hash key comparing arrays element by element */
	private static class ArrayHashKey {
	
		Object[] array;
		
		ArrayHashKey(Object[] array) {
			// Keeps the caller's array itself, so changing its elements afterwards changes the
			// key.
			this.array = array;
		}
		
		/**
		 * Equal when the lengths match and each pair of elements is equal or both are null.
		 */
		public boolean equals(Object other) {
			if (!(other instanceof ArrayHashKey)) return false;
			if (other == this) return true;
			ArrayHashKey hash = (ArrayHashKey)other;
			if (hash.array.length != array.length) return false;
			for (int i = 0; i < array.length; i++) {
				if (array[i] == null) {
					if (hash.array[i] != null) return false;
				} else {
					if (!array[i].equals(hash.array[i])) return false;
				}
			}
			return true;
		}
		
		/**
		 * Adds up the element hashes, with null counting as zero, so arrays that are equal by
		 * equals get equal hashes.
		 */
		public int hashCode() {
			int result = 0, next;
			for (int i = 0; i < array.length; i++) {
				next = array[i] == null ? 0 : array[i].hashCode();
				if (Integer.MAX_VALUE - result <= next) {
					result = 0;
					next = next + (result - Integer.MAX_VALUE);
				}
				result += next;
			}
			return result;
		}
	}
}
