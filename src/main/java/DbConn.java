/*
 * Checks that a JDBC driver loads and a connection opens, and reports the result through the exit
 * status. The connection string and driver class come either from two arguments or from the native
 * lookup in DbConnStr by one name. The constructor does the same lookup and keeps the connection
 * for getConn.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import sip.util.DbConnStr;

public class DbConn {
    /*
     * Test tool, jdbc connection tester.
     */
    public static void main(String[] args) {
        /*
         * Connectionstring and driver can be passed via the command line,
         * or looked up by connection name.
         */
        // Set default to error
        int status = 98;
        String name = null;

        String connStr = null;
        String driver = null;

        // One argument is a connection name resolved by the native lookup.
        if (args.length == 1) {
            name = args[0];
            DbConnStr str = new DbConnStr();
            
            connStr = str.getConnStr(name);
            driver = str.getJdbcDriver(name);
        } else if (args.length == 2) {
            connStr = args[0];
            driver = args[1];
        }

        // Only zero or three or more arguments reach the usage text, since one argument always
        // sets name, even if the lookup returns null.
        if (name == null && connStr == null && driver == null) {
            // No usable arguments
            System.out.println("Usage:\n"
                    + "DbConn <@connectionName>\n"
                    + "DbConn <connectionString> <driver>\n"
                    );
        } else {

            try {
                // The status becomes 0 only if both the driver load and the connect succeed;
                // otherwise 98 with bit 16 gives exit value 65634.
                Class.forName(driver).newInstance();
                DriverManager.getConnection(connStr);
                status = 0;
            } catch (Exception e) {
                handleException(e);
            }
        }

        // Bit 16 is always set in the exit status
        System.exit(status | 1 << 16);

    }

    /**
     * Prints the SQL state and vendor code only for SQLException, then the stack trace for every
     * exception.
     */
    public static void handleException(Exception e) {
        if (e instanceof SQLException) {
            System.out.println("SQLState=" + ((SQLException) e).getSQLState());
            System.out.println("ErrorCode=" + ((SQLException) e).getErrorCode());
        }
        e.printStackTrace();
    }
    /**
     * Stays null when the constructor's lookup, driver load or connect fails, so getConn then
     * returns null.
     */
    Connection _conn = null;

    public DbConn(String name) {
        try {
            DbConnStr str = new DbConnStr();
            Class.forName(str.getJdbcDriver(name)).newInstance();
            _conn = DriverManager.getConnection(str.getConnStr(name));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public Connection getConn() {
        return _conn;
    }
}
