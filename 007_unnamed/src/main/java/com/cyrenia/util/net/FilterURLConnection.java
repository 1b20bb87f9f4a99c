/*
 * Wraps a delegate URLConnection under a caller-given URL, and every method overridden here
 * forwards to the delegate, so headers, streams and settings come from it. Methods not overridden,
 * such as getURL, the timeout accessors and getRequestProperties, still act on the wrapper's own
 * inherited state. So a value set through such a method never reaches the delegate.
 */
package com.cyrenia.util.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

/** FilterURLConnection. A URLConnection that forwards all calls to a delegate connection.
 *
 */
@SuppressWarnings("all")
public class FilterURLConnection extends URLConnection
{
  /**
   * Not checked for null; with a null delegate the first forwarded call throws
   * NullPointerException.
   */
  private URLConnection myDelegate;

  public FilterURLConnection(URL url, URLConnection delegate)
  {
    // Fixes the URL that getURL reports, which can differ from the delegate's own URL.
    super(url);
    myDelegate = delegate;
  }

  public void connect() throws IOException
  {
    // The inherited connected flag of the wrapper stays false; only the delegate's connection
    // state changes.
    myDelegate.connect();
  }

  public boolean getAllowUserInteraction()
  {
    return myDelegate.getAllowUserInteraction();
  }

  public Object getContent() throws IOException
  {
    return myDelegate.getContent();
  }

  public String getContentEncoding()
  {
    return myDelegate.getContentEncoding();
  }

  public int getContentLength()
  {
    return myDelegate.getContentLength();
  }

  public String getContentType()
  {
    return myDelegate.getContentType();
  }

  public long getDate()
  {
    return myDelegate.getDate();
  }

  public boolean getDefaultUseCaches()
  {
    return myDelegate.getDefaultUseCaches();
  }

  public boolean getDoInput()
  {
    return myDelegate.getDoInput();
  }

  public boolean getDoOutput()
  {
    return myDelegate.getDoOutput();
  }

  public long getExpiration()
  {
    return myDelegate.getExpiration();
  }

  public String getHeaderField(int n)
  {
    return myDelegate.getHeaderField(n);
  }

  public String getHeaderField(String name)
  {
    return myDelegate.getHeaderField(name);
  }

  /**
   * The delegate decides when the header is missing or unparsable and Default is returned.
   */
  public long getHeaderFieldDate(String name, long Default)
  {
    return myDelegate.getHeaderFieldDate(name, Default);
  }

  public int getHeaderFieldInt(String name, int Default)
  {
    return myDelegate.getHeaderFieldInt(name, Default);
  }

  public String getHeaderFieldKey(int n)
  {
    return myDelegate.getHeaderFieldKey(n);
  }

  /**
   * Returns the delegate's map as it is, with no wrapping.
   */
  public Map getHeaderFields()
  {
    return myDelegate.getHeaderFields();
  }

  public long getIfModifiedSince()
  {
    return myDelegate.getIfModifiedSince();
  }

  public InputStream getInputStream() throws IOException
  {
    return myDelegate.getInputStream();
  }

  public long getLastModified()
  {
    return myDelegate.getLastModified();
  }

  public OutputStream getOutputStream() throws IOException
  {
    return myDelegate.getOutputStream();
  }

  public String getRequestProperty(String key)
  {
    return myDelegate.getRequestProperty(key);
  }

  public boolean getUseCaches()
  {
    return myDelegate.getUseCaches();
  }

  /**
   * Any check that a setter runs after connecting is made by the delegate against its own state,
   * not against this wrapper.
   */
  public void setAllowUserInteraction(boolean allowuserinteraction)
  {
    myDelegate.setAllowUserInteraction(allowuserinteraction);
  }

  public void setDefaultUseCaches(boolean defaultusecaches)
  {
    myDelegate.setDefaultUseCaches(defaultusecaches);
  }

  public void setDoInput(boolean doinput)
  {
    myDelegate.setDoInput(doinput);
  }

  public void setDoOutput(boolean dooutput)
  {
    myDelegate.setDoOutput(dooutput);
  }

  public void setIfModifiedSince(long ifmodifiedsince)
  {
    myDelegate.setIfModifiedSince(ifmodifiedsince);
  }

  /**
   * Properties go only to the delegate; getRequestProperties is not overridden, so it reads the
   * wrapper's own map, which these calls leave empty.
   */
  public void addRequestProperty(String key, String value)
  {
    myDelegate.addRequestProperty(key, value);
  }

  public void setRequestProperty(String key, String value)
  {
    myDelegate.setRequestProperty(key, value);
  }

  public void setUseCaches(boolean usecaches)
  {
    myDelegate.setUseCaches(usecaches);
  }
}
