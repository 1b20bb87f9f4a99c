/*
 * Strategy contract: accepts tells whether loadClass2 should load a module's main class.
 */
package unnamed;

public interface ScriptClassLoader {
	public Class loadClass2(ScriptModule script);
	public boolean accepts(ScriptModule script);
}
