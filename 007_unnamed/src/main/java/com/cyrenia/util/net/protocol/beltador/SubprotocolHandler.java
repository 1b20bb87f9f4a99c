/*
 * Exposes the protected hooks of URLStreamHandler as public methods and sends setURL through a
 * separate FriendlyHandler given by setRealHandler.
 */
package com.cyrenia.util.net.protocol.beltador;

import com.cyrenia.util.net.protocol.FriendlyHandler;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public abstract class SubprotocolHandler extends URLStreamHandler implements FriendlyHandler
{
	public SubprotocolHandler()
	{
	}

	/**
	 * Each public method here only forwards to the protected method of the same name, so code
	 * outside the URLStreamHandler hierarchy can invoke it.
	 */
	public URLConnection publicOpenConnection(URL u) throws IOException
	{
		return openConnection(u);
	}

	public void publicParseURL(URL u,
														 String spec,
														 int start,
														 int limit)
	{
		parseURL(u, spec, start, limit);
	}

	public void publicSetURL(URL u,
													 String protocol,
													 String host,
													 int port,
													 String file,
													 String ref)
	{
		setURL(u, protocol, host, port, file, ref);
	}

	public String publicToExternalForm(URL url)
	{
		return toExternalForm(url);
	}

	void setRealHandler(FriendlyHandler realHandler)
	{
		myRealHandler = realHandler;
	}

	protected void setURL(URL u,
												String protocol,
												String host,
												int port,
												String file,
												String ref)
	{
		// The real handler must be set first, because the inherited parseURL ends by calling
		// setURL and a null myRealHandler throws NullPointerException here.
		myRealHandler.publicSetURL(u, protocol, host, port, file, ref);
	}

	private FriendlyHandler myRealHandler;
}
