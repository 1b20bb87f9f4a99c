// Stand-in: replaces JClass Chart's stream data source (com.klg.jclass.chart.data.JCInputStreamDataSource), not served by any registry.
package com.klg.jclass.chart.data;

import com.klg.jclass.chart.LabelledChartDataModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Chart data read from a text stream. Lines starting with '#' are comments; a line
 * "name: text" names the data; a line "points: a b c" gives the point labels; every other
 * line is a series: an optional label, then its y values (x is the point number).
 */
public class JCInputStreamDataSource implements LabelledChartDataModel
{
    private String name = "";
    private String[] pointLabels = new String[0];
    private Vector labels = new Vector();
    private Vector series = new Vector();

    public JCInputStreamDataSource(InputStream in) throws IOException
    {
        BufferedReader r = new BufferedReader(new InputStreamReader(in));
        String line;
        while ((line = r.readLine()) != null) {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#"))
                continue;
            if (line.startsWith("name:")) {
                name = line.substring(5).trim();
                continue;
            }
            StringTokenizer st = new StringTokenizer(line);
            if (line.startsWith("points:")) {
                st.nextToken();
                pointLabels = new String[st.countTokens()];
                for (int i = 0; i < pointLabels.length; i++)
                    pointLabels[i] = st.nextToken();
                continue;
            }
            Vector values = new Vector();
            String label = null;
            while (st.hasMoreTokens()) {
                String t = st.nextToken();
                try {
                    values.addElement(new Double(t));
                } catch (NumberFormatException e) {
                    if (label != null || !values.isEmpty())
                        throw new IOException("not a number: " + t);
                    label = t;
                }
            }
            double[] y = new double[values.size()];
            for (int i = 0; i < y.length; i++)
                y[i] = ((Double) values.elementAt(i)).doubleValue();
            labels.addElement(label == null ? "Series " + (series.size() + 1) : label);
            series.addElement(y);
        }
        r.close();
    }

    public int getNumSeries() { return series.size(); }

    public double[] getXSeries(int index)
    {
        double[] y = getYSeries(index);
        double[] x = new double[y == null ? 0 : y.length];
        for (int i = 0; i < x.length; i++)
            x[i] = i;
        return x;
    }

    public double[] getYSeries(int index)
    {
        return index < 0 || index >= series.size() ? null : (double[]) series.elementAt(index);
    }

    public String[] getPointLabels() { return pointLabels; }

    public String[] getSeriesLabels()
    {
        String[] s = new String[labels.size()];
        labels.copyInto(s);
        return s;
    }

    public String getDataSourceName() { return name; }
}
