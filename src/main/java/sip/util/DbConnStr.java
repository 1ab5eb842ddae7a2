/*
 * Maps a connection reference to a JDBC connection string and driver class through native methods,
 * loading their library once when the class initialises.
 */
package sip.util;

public class DbConnStr {
    /*
     * Wrapper class for the native library.
     * USAGE:
     *
     * DbConnStr str=new DbConnStr();
     * str.getConnStr (connRef), or str.getJdbcDriver(connRef)
     */

    static {
        try {
            // Because of the short-circuit, connstr is loaded only if loading connstr64 fails.
            if (loadDll("connstr64") || loadDll("connstr")) {
                //success
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public native String getConnStr(String connRef);

    public native String getJdbcDriver(String connRef);

    /**
     * Prints any load error and returns false instead of throwing.
     */
    static boolean loadDll(String name) {
        boolean result = false;
        try {
            System.out.println("load " + name);
            System.loadLibrary(name);
            result = true;
        } catch (Throwable e) {
            System.out.println(e);
        }
        return result;
    }
}
