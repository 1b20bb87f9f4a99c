// Stand-in: replaces JClass Chart's string data source (com.klg.jclass.chart.data.JCStringDataSource), not served by any registry.
package com.klg.jclass.chart.data;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Chart data read from a string, in the format of JCInputStreamDataSource.
 */
public class JCStringDataSource extends JCInputStreamDataSource
{
    public JCStringDataSource(String data) throws IOException
    {
        super(new ByteArrayInputStream(data.getBytes()));
    }
}
