/*
 * Holds paging values p, total and ps as strings that start empty rather than null, so unset
 * fields print as empty quotes.
 */
package com.dorvitix.dorvitixBC.javabean.Gson;

public class Pager {
    public String p="";
    public String total="";
    public String ps="";

    @Override
    public String toString() {
        return "Pager{" +
                "p='" + p + '\'' +
                ", total='" + total + '\'' +
                ", ps='" + ps + '\'' +
                '}';
    }
}
