// Replaces com.ice.cvsc.CVSResponse (a CVS client library, served by no registry): a stand-in
// written from this project's callers.
package com.ice.cvsc;

/**
 * The response of a CVS server to one request: the text it sent to the client's error stream.
 */
public class CVSResponse {
    private final StringBuffer stderr = new StringBuffer();

    public CVSResponse() {
    }

    /** Adds a line the server sent to the error stream. */
    public void appendStderr(String line) {
        stderr.append(line).append('\n');
    }

    /** Returns the error-stream text of the response. */
    public String getStderr() {
        return stderr.toString();
    }
}
