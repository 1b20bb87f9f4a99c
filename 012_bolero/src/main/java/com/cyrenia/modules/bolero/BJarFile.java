package com.cyrenia.modules.bolero;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The Bolero exchange archive (BoleroTJ.bar, a zip archive): lists its files and reads one of
 * them whole.
 */
public class BJarFile {

    private ZipFile zipFile;

    /**
     * Opens the archive; a missing file throws FileNotFoundException, a damaged one ZipException.
     */
    public BJarFile( String fileName ) throws IOException {
        if( !new File( fileName ).isFile()) {
            throw new FileNotFoundException( fileName );
        }
        zipFile = new ZipFile( fileName );
    }

    /**
     * Returns the names of the files in the archive (folders are left out).
     */
    public String[] fileList() {
        Vector names = new Vector();
        Enumeration entries = zipFile.entries();
        while( entries.hasMoreElements()) {
            ZipEntry entry = ( ZipEntry )entries.nextElement();
            if( !entry.isDirectory()) {
                names.addElement( entry.getName());
            }
        }
        String[] result = new String[names.size()];
        names.copyInto( result );
        return result;
    }

    /**
     * Returns the contents of the named file of the archive.
     */
    public byte[] getFile( String fileName ) throws IOException {
        ZipEntry entry = zipFile.getEntry( fileName );
        if( entry == null ) {
            throw new FileNotFoundException( fileName + " is not in " + zipFile.getName());
        }
        InputStream is = zipFile.getInputStream( entry );
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        try {
            while(( count = is.read( buffer )) > 0 ) {
                data.write( buffer, 0, count );
            }
        }
        finally {
            is.close();
        }
        return data.toByteArray();
    }

    /**
     * Closes the archive; a failure to close is printed and otherwise ignored.
     */
    public void close() {
        try {
            zipFile.close();
        }
        catch( IOException e ) {
            e.printStackTrace();
        }
    }
}
