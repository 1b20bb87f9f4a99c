// Stand-in: replaces JClass Chart's file data source (com.klg.jclass.chart.data.JCFileDataSource), not served by any registry.
package com.klg.jclass.chart.data;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Chart data read from a file, in the format of JCInputStreamDataSource.
 */
public class JCFileDataSource extends JCInputStreamDataSource
{
    public JCFileDataSource(String fileName) throws IOException
    {
        super(new FileInputStream(fileName));
    }
}
