/*
 * Tests DbConn both as a command-line program started in a child JVM and as an object whose
 * getConn is called directly. Each run call overwrites the shared status and output fields, so
 * assertions read them before the next run. Exit status 98 marks every failure checked here, 0 a
 * successful connection.
 */
import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DbConnTest {
    private int status;
    private String output;

    /** Runs DbConn as its users do, in a child JVM on the tests' class path. */
    private void run(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"),
                "-Djava.library.path=" + System.getProperty("java.library.path"), "DbConn"));
        cmd.addAll(Arrays.asList(args));
        // Merging stderr into stdout lets assertions find exception names and SQL states in one
        // string.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Reading all output before waitFor keeps the child from blocking on a full pipe.
        output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        status = p.waitFor();
    }

    @Test
    public void connectsWithStringAndDriver() throws Exception {
        run("jdbc:h2:mem:x", "org.h2.Driver");
        // The child's output is the assertion message, so a nonzero status shows why.
        assertEquals(output, 0, status);
    }

    @Test
    public void failsOnUnknownDriverAndUnusableString() throws Exception {
        run("jdbc:h2:mem:x", "no.such.Driver");
        assertEquals(98, status);
        assertTrue(output, output.contains("ClassNotFoundException"));
        run("jdbc:none:x", "org.h2.Driver");
        assertEquals(98, status);
        assertTrue(output, output.contains("SQLState=08001"));
    }

    @Test
    public void printsUsageWithoutArguments() throws Exception {
        run();
        assertEquals(98, status);
        assertTrue(output, output.startsWith("Usage:"));
    }

    @Test
    public void connectsByName() throws Exception {
        run("@h2");
        assertEquals(output, 0, status);
        run("@missing");
        assertEquals(98, status);
    }

    @Test
    public void getConnByName() throws Exception {
        try (Connection conn = new DbConn("@h2").getConn()) {
            assertFalse(conn.isClosed());
        }
        // An unknown name is expected to yield null rather than throw.
        assertNull(new DbConn("@missing").getConn());
    }
}
