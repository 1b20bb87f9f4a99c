/*
 * Wraps an output stream so that closing it reports to the owning VirtualFileImpl. It calls
 * onOutputClosed on success, or onOutputFailed with the exception, which is then rethrown. Each
 * callback gets the wrapped stream and the attachment.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CloseNotifyingOutputStream extends FilterOutputStream
{
  public VirtualFileImpl closeListener;
  public Object attachment;

  public CloseNotifyingOutputStream(OutputStream out, VirtualFileImpl closeListener, Object attachment)
  {
    super(out);
    this.closeListener = closeListener;
    this.attachment = attachment;
  }

  public void close()
    throws IOException
  {
    try
    {
      // FilterOutputStream.close flushes before closing, so a failed flush of pending data also
      // reaches onOutputFailed.
      super.close();
      closeListener.onOutputClosed(out, attachment);
    }
    catch(IOException ioe)
    {
      closeListener.onOutputFailed(out, ioe, attachment);
      throw ioe;
    }
  }

}
