/*
 * Static helpers that turn an image name or file path into an AWT Image, optionally blocking with
 * a MediaTracker until it has loaded. The resource loaders read the whole stream from the class
 * path of the given component's class, or of a class named by string, into bytes and pass them to
 * Toolkit.createImage. The file and URL loaders hand a path or resource URL to Toolkit.getImage
 * instead. Failures are printed to System.err and give null.
 */
package com.dlsc.djt.util;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class DjtImageLoader
{
	public static Image
	load( String name, Component co )
	{
		return load( name,co,true );
	}

	public static Image
	load( String name, Component co, boolean wait )
	{
		// The component's own class decides where the resource name is resolved, so co must not be
		// null.
		Class rc= co.getClass();
		return load( name,rc,co,wait );
	}

	/**
	* load - this is the place where the image is actually loaded.
	* The java.awt.Toolkit is used to load the image.
	*/
	public static Image
	load( String name, Class classObject, Component co, boolean wait )
	{
		Image img= null;
		// A null stream means the resource does not exist under that class, which is reported and
		// returns null.
		InputStream is= classObject.getResourceAsStream( name );
		if( is != null )
		{
			Toolkit tk= Toolkit.getDefaultToolkit();
			try
			{
				// Read to the end of the resource; available() may report fewer bytes than it holds.
				ByteArrayOutputStream bytes= new ByteArrayOutputStream();
				byte[] buffer= new byte[ 4096 ];
				for( int n; ( n= is.read( buffer ) ) >= 0; )
					bytes.write( buffer,0,n );
				img= tk.createImage( bytes.toByteArray() );
			}catch( Exception e )
			{
				System.err.println( "DjtImageLoader:load():" + e );
			}finally
			{
				try
				{
					is.close();
				}catch( IOException e )
				{
					System.err.println( "DjtImageLoader:load():" + e );
				}
			}

			// Waiting blocks the calling thread until the image has been decoded; an interrupt
			// only ends the wait early.
			if( wait == true )
			{
				MediaTracker mt= new MediaTracker( co );
				try
				{
					mt.addImage( img,0 );
					mt.waitForAll();
				}catch( InterruptedException e )
				{
					System.err.println( "Mediatracker" + e );
				}
			}
			return img;
		}else
		{
			System.err.println("DjtImageLoader:load():Image "+name+" not found!");
			return null;
		}
	}

	public static Image
	load( String name, String c, Component co, boolean wait )
	{
		Class rc= co.getClass();
		try
		{
			// If the named class cannot be found, the component's class is used instead.
			rc= Class.forName( c );
		}catch( ClassNotFoundException e )
		{
			System.err.println( e );
		}
		return load( name,rc,co,wait );
	}

	public static Image
	loadFromDirectory( File f )
	{
		return loadFromDirectory( f.getAbsolutePath() );
	}

	public static Image
	loadFromDirectory( String ps )
	{
		return loadFromDirectory( ps,null );
	}

	public static Image
	loadFromDirectory( String ps, Component co )
	{
		// Loads from a file system path; the component is only needed for waiting, so null returns
		// without waiting.
		Image img= Toolkit.getDefaultToolkit().getImage( ps );
		if( co != null )
		{
			MediaTracker mt= new MediaTracker( co );
			try
			{
				mt.addImage( img,0 );
				mt.waitForAll();
			}catch( InterruptedException e )
			{
				System.err.println( "DjtImageLoader:loadFromServer():" + e );
			}
		}
		return img;
	}

	public static Image
	loadFromServer( String name, Component co )
	{
		return loadFromServer( name,co,true );
	}

	public static Image
	loadFromServer( String name, Component co, boolean wait )
	{
		try
		{
			Class rc= co.getClass();
			// The resource is resolved to a URL by the component's class; any failure, including a
			// missing resource, ends in null.
			Image img= Toolkit.getDefaultToolkit().getImage( rc.getResource( name ) );
			if( wait == true )
			{
				MediaTracker mt= new MediaTracker( co );
				try
				{
					mt.addImage( img,0 );
					mt.waitForAll();
				}catch( InterruptedException e )
				{
					System.err.println( "DjtImageLoader:loadFromServer():" + e );
				}
			}
			return img;
		}catch( Exception ex )
		{
			System.err.println( "DjtImageLoader:loadFromServer():" + ex );
		}
		return null;
	}
}
