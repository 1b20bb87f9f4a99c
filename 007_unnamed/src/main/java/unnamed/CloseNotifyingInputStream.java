/*
 * Wraps an input stream so that closing it reports to the owning VirtualFileImpl. It calls
 * onInputClosed after a successful close, or onInputFailed with the exception before rethrowing
 * it. Both callbacks receive the wrapped stream and the caller's attachment.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CloseNotifyingInputStream extends FilterInputStream
{
  public VirtualFileImpl closeListener;
  public Object attachment;

  public CloseNotifyingInputStream(InputStream in, VirtualFileImpl closeListener, Object attachment)
  {
    super(in);
    this.closeListener = closeListener;
    this.attachment = attachment;
  }

  public void close()
    throws IOException
  {
    try
    {
      super.close();
      closeListener.onInputClosed(in, attachment);
    }
    catch(IOException ioe)
    {
      closeListener.onInputFailed(in, ioe, attachment);
      throw ioe;
    }
  }

}
