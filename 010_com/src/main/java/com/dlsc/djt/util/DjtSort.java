/*
 * In-place quicksorts for Vectors of DjtSortable, int arrays, DjtSortable arrays and String
 * arrays, ascending when greater is true and descending when false. Each full sort picks the
 * middle element as pivot, moves l and r toward each other swapping elements on the wrong side,
 * then recurses on both parts. Overloads without the flag sort ascending, and overloads without
 * bounds sort the whole container. The same container is returned, null gives null, and an empty
 * or one-element range is left as it is.
 */
package com.dlsc.djt.util;

import java.util.Vector;

public class DjtSort
{
	private static void
	exchange( Vector vector, int v1, int v2 )
	{
		// Swaps through a temporary element so neither value is lost.
		Object o= vector.elementAt( v1 );
		vector.setElementAt( vector.elementAt( v2 ),v1 );
		vector.setElementAt( o,v2 );
	}

	private static void
	exchange( int[] list, int v1, int v2 )
	{
		int i= list[ v1 ];
		list[ v1 ]= list[ v2 ];
		list[ v2 ]= i;
	}

	private static void
	exchange( DjtSortable[] list, int v1, int v2 )
	{
		DjtSortable o= list[ v1 ];
		list[ v1 ]= list[ v2 ];
		list[ v2 ]= o;
	}

	private static void
	exchange( String[] list, int v1, int v2 )
	{
		String s= list[ v1 ];
		list[ v1 ]= list[ v2 ];
		list[ v2 ]= s;
	}

	public static Vector
	qsort( Vector v )
	{
		return qsort( v,true );
	}

	public static Vector
	qsort( Vector v ,int left, int right )
	{
		return qsort( v,left,right,true );
	}

	public static Vector
	qsort( Vector vector, int left, int right, boolean greater )
	{
		int l= left;
		int r= right;
		if( r > l )
		{
			// Every element must implement DjtSortable, otherwise the cast throws
			// ClassCastException.
			DjtSortable key= (DjtSortable)vector.elementAt( ( l + r ) / 2 );
			while( l <= r )
			{
				if( greater == true )
				{
					// The l < right and r > left guards keep both scans inside the range even when
					// no element stops them.
					while( l < right && ((DjtSortable)vector.elementAt( l )).compareTo( key ) < 0 )
						l++;
					while( r > left && ((DjtSortable)vector.elementAt( r )).compareTo( key ) > 0 )
						r--;
				}else
				{
					while( l < right && ((DjtSortable)vector.elementAt( l )).compareTo( key ) > 0 )
						l++;
					while( r > left && ((DjtSortable)vector.elementAt( r )).compareTo( key ) < 0 )
						r--;
				}
				if( l <= r )
				{
					// Elements equal to the pivot are swapped too, so both scans always advance
					// and the loop ends.
					exchange( vector, l++, r-- );
				}
			}
			// After partitioning, r lies at or left of l, so left..r and l..right can be sorted
			// separately.
			if( left < r )
				qsort( vector, left, r, greater );
			if( l < right )
				qsort( vector, l, right, greater );
		}
		return vector;
	}

	public static Vector
	qsort( Vector v, boolean greater )
	{
		// An empty Vector gives right = -1, so the range is skipped and the Vector returned
		// unchanged.
		if( v != null )
			return qsort( v,0,v.size() - 1,greater );
		else
			return null;
	}

	public static int[]
	qsort( int[] list )
	{
		return qsort( list,true );
	}

	public static int[]
	qsort( int[] list ,int left, int right )
	{
		return qsort( list,left,right,true );
	}

	public static int[]
	qsort( int[] list, int left, int right, boolean greater )
	{
		int l= left;
		int r= right;
		if( r > l )
		{
			// For [3,1,2] the pivot is 1: 3 and 1 swap to give [1,3,2], then the range 1..2 with
			// pivot 3 swaps to [1,2,3].
			int key= list[ ( l + r ) / 2 ];
			while( l <= r )
			{
				if( greater == true )
				{
					while( l < right && list[ l ] < key )
						l++;
					while( r > left && list[ r ] > key )
						r--;
				}else
				{
					while( l < right && list[ l ] > key )
						l++;
					while( r > left && list[ r ] < key )
						r--;
				}
				if( l <= r )
				{
					exchange( list, l++, r-- );
				}
			}
			if( left < r )
				qsort( list, left, r, greater );
			if( l < right )
				qsort( list, l, right, greater );
		}
		return list;
	}

	public static int[]
	qsort( int[] list, boolean greater )
	{
		if( list != null )
			return qsort( list,0,list.length - 1,greater );
		else
			return null;
	}

	public static DjtSortable[]
	qsort( DjtSortable[] list )
	{
		return qsort( list,true );
	}

	public static DjtSortable[]
	qsort( DjtSortable[] list ,int left, int right )
	{
		return qsort( list,left,right,true );
	}

	public static DjtSortable[]
	qsort( DjtSortable[] list, int left, int right, boolean greater )
	{
		int l= left;
		int r= right;
		if( r > l )
		{
			DjtSortable key= list[ ( l + r ) / 2 ];
			while( l <= r )
			{
				if( greater == true )
				{
					while( l < right && list[ l ].compareTo( key ) < 0 )
						l++;
					while( r > left && list[ r ].compareTo( key ) > 0 )
						r--;
				}else
				{
					while( l < right && list[ l ].compareTo( key ) > 0 )
						l++;
					while( r > left && list[ r ].compareTo( key ) < 0 )
						r--;
				}
				if( l <= r )
				{
					exchange( list, l++, r-- );
				}
			}
			if( left < r )
				qsort( list, left, r, greater );
			if( l < right )
				qsort( list, l, right, greater );
		}
		return list;
	}

	public static DjtSortable[]
	qsort( DjtSortable[] list, boolean greater )
	{
		if( list != null )
			return qsort( list,0,list.length - 1,greater );
		else
			return null;
	}

	public static String[]
	qsort( String[] list )
	{
		return qsort( list,true );
	}

	public static String[]
	qsort( String[] list ,int left, int right )
	{
		return qsort( list,left,right,true );
	}

	public static String[]
	qsort( String[] list, int left, int right, boolean greater )
	{
		int l= left;
		int r= right;
		if( r > l )
		{
			String key= list[ ( l + r ) / 2 ];
			while( l <= r )
			{
				if( greater == true )
				{
					// String.compareTo orders by character code, so uppercase letters sort before
					// lowercase ones.
					while( l < right && list[ l ].compareTo( key ) < 0 )
						l++;
					while( r > left && list[ r ].compareTo( key ) > 0 )
						r--;
				}else
				{
					while( l < right && list[ l ].compareTo( key ) > 0 )
						l++;
					while( r > left && list[ r ].compareTo( key ) < 0 )
						r--;
				}
				if( l <= r )
				{
					exchange( list, l++, r-- );
				}
			}
			if( left < r )
				qsort( list, left, r, greater );
			if( l < right )
				qsort( list, l, right, greater );
		}
		return list;
	}

	public static String[]
	qsort( String[] list, boolean greater )
	{
		// A null element inside the array would throw NullPointerException when compared.
		if( list != null )
			return qsort( list,0,list.length - 1,greater );
		else
			return null;
	}
}
