package unnamed;

import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileErrorUI;

import java.io.InterruptedIOException;

/**
 * Implementation of the VirtualFileErrorUI used by the virtual file service.
 * It reports the events as IDE messages.
 */
public final class VirtualFileErrorReporter implements VirtualFileErrorUI {
    
    /**
     * Logs at level 2 and discards the modified buffer.
     */
    public boolean isKeepModified(VirtualFile file) {
    	IdeMessageManagerAccess.printMessage(
    			2, 
    			"Modified file has been deleted: " + file.getCanonicalURL() );
    	return false;
    }

    /**
     * Logs and allows the overwrite.
     */
    public boolean isOverwriteModified(VirtualFile file) {
    	IdeMessageManagerAccess.printMessage(
    			2, 
    			"Modified file has been overwritten: " + file.getCanonicalURL() );
    	return true;
    }

	
    /**
     * Logs and accepts the reload of the internal buffer.
     */
    public boolean isReloadModified(VirtualFile file) {
    	IdeMessageManagerAccess.printMessage(
    			2,
				"Internal buffer has been reloaded: " + file.getCanonicalURL());
    	return true;
    }

    /** Is asked if failed to read for whatever reason
     *  @return true for retry */
    public boolean isRetryFailedRead(VirtualFile file)  throws InterruptedIOException {
    	// Logs at level 3 and never retries.
    	IdeMessageManagerAccess.printMessage(
    			3, 
    			"Could not read from: " + file.getCanonicalURL() );
    	return false;
    }

    /** Is asked if failed to write for whatever reason
     *  @return true for retry */
    public boolean isRetryFailedWrite(VirtualFile file) throws InterruptedIOException {
    	// Logs at level 3 and never retries.
    	IdeMessageManagerAccess.printMessage(
    			3, 
    			"Could not write to: " + file.getCanonicalURL() );
    	return false;
    }

}
