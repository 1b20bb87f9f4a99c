/*
 * Creates status bar partitions by reflection from a table that maps partition type keys to
 * classes. registerPartition fills or clears that table and accepts only StatusBarPartition
 * classes. createPartition looks up the class, falls back to the "text" class for unknown types,
 * builds an argument array of the id followed by the params, and tries each public constructor
 * until one succeeds. Each failure is traced under "statusBar" and returns null instead of
 * throwing.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.together.component.statusBar.StatusBarPartition;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Dictionary;
import java.util.Hashtable;

public class StatusBarPartitionFactory implements PartitionFactory
{
    /**
     * A Hashtable, so a null partition type used as a key throws NullPointerException on get, put
     * or remove.
     */
    public Dictionary partitionClasses = new Hashtable();

    /**
     * Cached on the first registerPartition call with a non-null class and used as the type check
     * for later registrations.
     */
    private static Class statusBarPartitionClass;

    public static final String STATUS_BAR_NAME = "statusBar";

    private static Class loadClass( final String className )
    {
        try
        {
            return Class.forName( className );
        }
        catch( final ClassNotFoundException e )
        {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

    public PartitionContainer createPartition( final String id, final Object partitionType )
    {
        // Delegates with no extra parameters. The cast throws if the created partition is not a
        // PartitionContainer; a null result passes through.
        return (PartitionContainer)createPartition( id, partitionType, new Object[] {} );
    }

    public StatusBarPartition createPartition( final String id, final Object partitionType, final Object[] params )
    {
        Class clazz = (Class)partitionClasses.get( partitionType );
        Object[] myParams = params;

        // unknown types fall back to a plain text partition without extra parameters
        if( clazz == null )
        {
            clazz = (Class)partitionClasses.get( "text" );
            // The fallback drops the caller's params, so the text partition is built from the id
            // alone.
            myParams = null;
        }

        // Fails when neither the requested type nor "text" is registered, or when the id is null.
        if( clazz == null || id == null )
        {
            traceFailure( id, partitionType, null );
            return null;
        }

        if( myParams == null ) myParams = new Object[] {};

        Exception exception = null;
        Constructor[] constructors = null;
        StatusBarPartition result = null;

        // Example: id "root.editor.line" with params {" Ln: ", 5} gives args {"root.editor.line",
        // " Ln: ", 5}.
        final Object[] args = new Object[1 + myParams.length];
        args[0] = id;
        for( int i = 1; i < args.length; i++ )
            args[i] = myParams[i-1];

        try
        {
            // Only public constructors are returned. Any exception is kept for the trace rather
            // than thrown.
            constructors = clazz.getConstructors();
        }
        catch( final Exception e )
        {
            exception = e;
        }

        if( constructors == null )
        {
            traceFailure( id, partitionType, exception );
            return null;
        }

        // try every public constructor until one accepts the arguments
        for( int i=0; i<constructors.length; i++)
        {
            try
            {
                // A constructor whose parameters do not fit args throws IllegalArgumentException
                // and is skipped. One that throws inside is reported as an
                // InvocationTargetException. Only the last exception is kept. Because
                // getConstructors has no fixed order, the winner among several fitting
                // constructors is not fixed either.
                result = (StatusBarPartition)constructors[i].newInstance( args );
            }
            catch( final Exception e )
            {
                result = null;
                exception = e;
            }

            if( result != null ) break;
        }

        if( result == null ) traceFailure( id, partitionType, exception );

        return result;
    }

    public void registerPartition( final Object partitionType, final Class clazz )
    {
        // A class that is not a StatusBarPartition is ignored and leaves any earlier entry for
        // that type in place. A null class removes the type instead.
        if( clazz != null && !(statusBarPartitionClass != null ? statusBarPartitionClass :
            (statusBarPartitionClass = loadClass( "com.cyrenia.together.component.statusBar.StatusBarPartition" )))
            .isAssignableFrom( clazz ) )
        {
            return;
        }
        if( clazz != null )
        {
            partitionClasses.put( partitionType, clazz );
        }
        else
        {
            partitionClasses.remove( partitionType );
        }
    }

    /**
     * Logs which id and type failed. It unwraps an InvocationTargetException so the trace shows
     * the constructor's own exception.
     */
    private static void traceFailure( final String id, final Object partitionType, Throwable exception )
    {
        Diagnostic.trace(
                STATUS_BAR_NAME,
                "partition \"" + id + "\" of type " +
                    "[\"" + partitionType + "\"]"+
                    " wasn't created" );
        if( exception != null )
        {
            if( exception instanceof InvocationTargetException )
                exception = ((InvocationTargetException)exception).getTargetException();
            Diagnostic.trace( STATUS_BAR_NAME, exception );
        }
    }
}
