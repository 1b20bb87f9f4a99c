/*
 * Daemon thread that calls onOff on every registered listener with alternating true and false
 * values, pausing millis milliseconds between calls, until stopThread is called. If a duration
 * other than -1 is set, the loop switches all listeners off and stops once that many milliseconds
 * have passed since run began. Listeners sit in a lazily created Vector that add, remove and set
 * change.
 */
package com.dlsc.djt.util;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class DjtOnOffThread
	extends Thread
{

	private boolean								on= true;
	private int										millis= 500;
	private Vector                vClients;
	private int										duration= -1;
	/**
	 * Volatile so that a stopThread call from another thread is seen by the loop in run.
	 */
	private	volatile boolean								stop= false;

	public
	DjtOnOffThread()
	{
		this( 500 );
	}

	public
	DjtOnOffThread( int millis )
	{
		super( "DjtOnOffThread" );
		this.millis= millis;
		// As a daemon, the blinking does not keep the JVM alive after other threads end.
		setDaemon( true );
	}

	public void
	add( DjtOnOffListener l )
	{
		if( l != null )
		{
			if( vClients == null )
				vClients= new Vector();
			vClients.addElement( l );
		}
	}

	public void
	all( boolean on )
	{
		if( vClients != null && vClients.size() > 0 )
		{
			Enumeration elements= vClients.elements();
			while( elements.hasMoreElements() == true )
			{
				DjtOnOffListener l= (DjtOnOffListener)elements.nextElement();
				l.onOff( on );
			}
		}
	}

	public void
	allOff()
	{
		all( false );
	}

	public void
	allOn()
	{
		all( true );
	}

	public int
	getDuration()
	{
		return duration;
	}

	public DjtOnOffListener[]
	getListeners()
	{
		// An empty or unset listener list returns null, not an empty array.
		if( vClients != null && vClients.size() > 0 )
		{
			DjtOnOffListener[] listeners= new DjtOnOffListener[ vClients.size() ];
			vClients.copyInto( listeners );
			return listeners;
		}else
			return null;
	}

	public void
	remove( DjtOnOffListener l )
	{
		if( vClients != null )
			vClients.removeElement( l );
	}

	public void
	run()
	{
		Date	date= Calendar.getInstance().getTime();
		long	start= date.getTime();
		// The first pass sends true; with millis 500 and duration 2000, about four or five toggles
		// happen before the elapsed time passes 2000 ms.
		while( stop == false )
		{
			all( on );
			on= !on;
			try
			{
				// An interrupt only shortens the pause; the loop ends only through stop.
				sleep( millis );
			}catch( InterruptedException ioe )
			{
			}

			date= Calendar.getInstance().getTime();
		  long now= date.getTime();
		  if( duration != -1 && now > ( start + duration ) )
		  {
				// Switching all off first leaves listeners in the off state when the loop ends.
				allOff();
				stopThread();
				date= Calendar.getInstance().getTime();
				start= date.getTime();
			}
		}
	}

	public void
	set( DjtOnOffListener[] l )
	{
		// Replaces the whole list; null entries are dropped by add, and a null array just clears
		// it.
		vClients= null;
		if( l != null )
		{
			int		pp;
			int		cc= l.length;
			for( pp= 0; pp < cc; pp++ )
				add( l[pp] );
		}
	}

	public void
	setDelay( int delay )
	{
		this.millis= delay;
	}

	public void
	setDuration( int duration )
	{
		this.duration= duration;
	}

	public void
	stopThread()
	{
		stop= true;
	}
}
