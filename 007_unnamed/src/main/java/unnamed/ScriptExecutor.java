package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.openapi.scriptapi.Script;
import com.cyrenia.together.impl.scriptapi.APIManagerImpl;

import java.io.File;

/**
 * Runs scripts of either kind and reports class loading and linking failures in the default
 * message page.
 */
public class ScriptExecutor {

	private void invokeIdeScript(IdeScript script) {
		invokeScriptObject(script, null);
	}

	/**
	 * A null script does nothing; a null context is passed on unchanged.
	 */
	private void invokeIdeScriptWithContext(IdeScript script, IdeContext context) {
		try {
                        if (script != null)
				script.run(context);
                }
		catch (NoClassDefFoundError t) {
			((IdeMessageView)IdeAccess.getMessageManager().getDefaultPage()).printMessage(3,
				"Definition of a class "+t.getMessage().replace(File.separatorChar,'.').replace('/','.')+" could not be found.");
                }
                catch (IllegalAccessError t) {
			((IdeMessageView)IdeAccess.getMessageManager().getDefaultPage()).printMessage(3,
			"Attempted to use a class, method, or variable that is not accessible.");
			((IdeMessageView)IdeAccess.getMessageManager().getDefaultPage()).printMessage(3, t.getMessage());
                }
		catch (VerifyError t) {
			((IdeMessageView)IdeAccess.getMessageManager().getDefaultPage()).printMessage(3,
			"A class has not passed the byte-code verification procedures.");
			((IdeMessageView)IdeAccess.getMessageManager().getDefaultPage()).printMessage(3, t.getMessage());
		}
		catch (LinkageError t) {
			((IdeMessageView)IdeAccess.getMessageManager().getDefaultPage()).printMessage(3,
				"Unable to resolve a dependency between classes. A referenced class may have changed since you last compiled this script. Try rebuilding your script project.");
			// Catch order matters: NoClassDefFoundError, IllegalAccessError and VerifyError are
			// LinkageErrors and must come first.
			Diagnostic.trace("invokeScript", t);
		}
                catch (Throwable t) {
			// Every other failure is only traced; a message is shown only for
			// ClassNotFoundException.
			Diagnostic.trace("invokeScript", t);
                        if (t instanceof ClassNotFoundException) {
                                ClassNotFoundException cnfe = (ClassNotFoundException) t;
				((IdeMessageView)IdeAccess.getMessageManager().getDefaultPage()).printMessage(3,
				"Definition of a class "+cnfe.getMessage().replace(File.separatorChar,'.').replace('/','.')+" could not be found.");
			}
                }
        }

	private void invokeScript(Script script) {
		invokeScriptObject(script, null);
	}

	private void invokeScriptWithContext(Script script, IdeContext context) {
		try {
			if (script != null) {
				// Each run gets a new API manager that holds the caller's context.
				APIManagerImpl api = new APIManagerImpl();
				api.setIdeContext(context);
	                	script.doIt(api);
			}
                }
		catch (NoClassDefFoundError t) {
			((IdeMessageView)IdeAccess.getMessageManager().getDefaultPage()).printMessage(3,
				"Definition of a class "+t.getMessage().replace(File.separatorChar,'.').replace('/','.')+" could not be found.");
                }
		catch (LinkageError t) {
			((IdeMessageView)IdeAccess.getMessageManager().getDefaultPage()).printMessage(3,
				"Unable to resolve a dependency between classes. A referenced class may have changed since you last compiled this script. Try rebuilding your script project.");
			// IllegalAccessError and VerifyError land here with the general linkage message and no
			// detail.
			Diagnostic.trace("invokeScript", t);
		}
                catch (Throwable t) {
			Diagnostic.trace("invokeScript", t);
                        if (t instanceof ClassNotFoundException) {
                                ClassNotFoundException cnfe = (ClassNotFoundException) t;
				((IdeMessageView)IdeAccess.getMessageManager().getDefaultPage()).printMessage(3,
				"Definition of a class "+cnfe.getMessage().replace(File.separatorChar,'.').replace('/','.')+" could not be found.");
			}
                }
        }

	/**
	 * Objects of neither type are ignored; one that is both runs twice, first as an IdeScript.
	 */
	public void invokeScriptObject(Object scriptObject, IdeContext context) {
		if (scriptObject instanceof IdeScript) {
			invokeIdeScriptWithContext((IdeScript)scriptObject, context);
                }
                if (scriptObject instanceof Script) {
			invokeScriptWithContext((Script)scriptObject, context);
                }
        }
}
