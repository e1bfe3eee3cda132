/*
 * Runs the picocli commands end to end against a fresh temporary store, checking their exit codes,
 * what they print and the files they leave. Before every test, create-conf writes the config with
 * the temporary store as its endpoint, and the client is then loaded from that file. The tests
 * rely on the order of calls: an upload must come before a download of the same table, and runTask
 * must come before checkTaskStatus for the task id it printed.
 */
package org.pellefen.rainhub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.pellefen.rainhub.services.UploadService;
import org.pellefen.rainhub.utils.Constant;
import org.pellefen.rainhub.utils.RainToolsUtils;
import org.rainhub.connect.sdkClient.enums.SdkTaskStatus;

import picocli.CommandLine;

/**
 * Runs the commands as main joins them. Surefire points user.home under target/, so the config
 * file is never the real one; each test writes it anew with its own store folder.
 */
class RainToolsMainTest {

    /**
     * Passed as the endpoint, so each test starts with no databases, tables or tasks.
     */
    @TempDir
    Path store;

    /**
     * Holds the input CSV files and the download target, apart from the store.
     */
    @TempDir
    Path files;

    @BeforeEach
    void createConfAndClient() throws IOException {
        // Makes sure the config file's folder exists before create-conf writes the file.
        Files.createDirectories(Path.of(Constant.CONFIG_FILE).getParent());
        assertEquals(0, execute("create-conf", "-a", "KEY", "-s", "SECRET", "-e", store.toString()));
        // Loads the client from the new config; missingPathFailsAndCreatesNoTable later reads
        // RainToolsUtils.rainClient directly.
        RainToolsUtils.getRainClient(Constant.CONFIG_FILE);
    }

    private static int execute(String... args) {
        // A new RainToolsMain is built for every call, so no command object is shared between
        // commands.
        CommandLine cmd = new CommandLine(new RainToolsMain());
        // Lets enum-typed options take their values in any letter case.
        cmd.setCaseInsensitiveEnumValuesAllowed(true);
        // Returns picocli's exit code instead of throwing: 0 on success, 2 on a usage error.
        return cmd.execute(args);
    }

    private static String output(String... args) {
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush makes sure everything printed reaches the buffer before it is read; the
        // finally block puts System.out back even when the exit code assertion fails.
        System.setOut(new PrintStream(out, true));
        try {
            assertEquals(0, execute(args));
        } finally {
            System.setOut(original);
        }
        // Strip drops the trailing line separator, so a single printed line compares equal to
        // "Task Id: 1".
        return out.toString().strip();
    }

    private Path csv(String name, String content) throws IOException {
        Path file = files.resolve(name);
        // Creates parent folders, so a nested name such as "folder/sub/nested.csv" can be written.
        Files.createDirectories(file.getParent());
        return Files.writeString(file, content);
    }

    private List<String> download(String database, String table) throws IOException {
        // Every download writes to the same download.csv under files, which is never inside the
        // folder that folderUploadTakesTheFilesOfItsSubfolders uploads.
        Path target = files.resolve("download.csv");
        assertEquals(0, execute("download", "-f", target.toString(), "-d", database, "-t", table));
        return Files.readAllLines(target);
    }

    @Test
    void createConfWritesTheClientSettings() throws IOException {
        Properties conf = new Properties();
        try (InputStream in = Files.newInputStream(Path.of(Constant.CONFIG_FILE))) {
            conf.load(in);
        }
        assertEquals(store.toString(), conf.getProperty(Constant.ENDPOINT));
        assertEquals("KEY", conf.getProperty(Constant.ACCESS_KEY));
        assertEquals("SECRET", conf.getProperty(Constant.ACCESS_SECRET));
    }

    @Test
    void commandMissingARequiredOptionExitsWith2() {
        // -f is left out, so picocli rejects the command with 2 before it runs.
        assertEquals(2, execute("download", "-d", "db1", "-t", "t1"));
    }

    @Test
    void uploadThenDownloadGivesTheRowsBack() throws IOException {
        // The field "a,b" contains the delimiter, so it must come back still quoted as one field.
        Path rows = csv("rows.csv", "id,name\n1,\"a,b\"\n");
        assertEquals(0, execute("upload", "-f", rows.toString(), "-d", "db1", "-t", "t1"));
        assertEquals(List.of("id,name", "1,\"a,b\""), download("db1", "t1"));
    }

    @Test
    void runTaskPrintsTheTaskIdWhoseStatusCheckTaskStatusPrints() throws IOException {
        assertEquals(0, execute("upload", "-f", csv("rows.csv", "1\n").toString(), "-d", "db1", "-t", "t1"));
        // -i skips the warehouse check, so wh1 need not be listed; as the first task in an empty
        // store, it gets id 1.
        assertEquals("Task Id: 1", output("runTask", "-c", "select 1", "-d", "db1", "-w", "wh1", "-l", "sql", "-e", "A=1 B=2", "-i"));
        // Prints the numeric code of SUBMITTED, not its name.
        assertEquals("Task status : " + SdkTaskStatus.SUBMITTED.getCode() + " for task id: 1", output("checkTaskStatus", "-t", "1"));
        // Without -i the warehouse status is respected, and a running warehouse takes the task.
        Files.writeString(store.resolve("warehouses.properties"), "wh2=RUNNING\n");
        // One task is already recorded, so this one gets id 2.
        assertEquals("Task Id: 2", output("runTask", "-c", "select 1", "-d", "db1", "-w", "wh2", "-l", "sql"));
    }

    @Test
    void secondUploadAppendsAndHonoursTheSeparator() throws IOException {
        assertEquals(0, execute("upload", "-f", csv("first.csv", "a,b\n").toString(), "-d", "db1", "-t", "t1"));
        // With -s ";", the line c;"d;e" parses as c and d;e; the download writes it back with
        // commas as c,d;e, and d;e is left unquoted because it holds no comma.
        assertEquals(0, execute("upload", "-f", csv("second.csv", "c;\"d;e\"\n").toString(), "-d", "db1", "-t", "t1", "-s", ";"));
        assertEquals(List.of("a,b", "c,d;e"), download("db1", "t1"));
    }

    @Test
    void folderUploadTakesTheFilesOfItsSubfolders() throws IOException {
        csv("folder/sub/nested.csv", "x,y\n");
        // Giving the folder uploads nested.csv from two levels down.
        assertEquals(0, execute("upload", "-f", files.resolve("folder").toString(), "-d", "db1", "-t", "t1"));
        assertEquals(List.of("x,y"), download("db1", "t1"));
    }

    @Test
    void missingPathFailsAndCreatesNoTable() {
        String missing = files.resolve("missing.csv").toString();
        // UploadService is called directly because execute would turn the failure into an exit
        // code, and the exception's message would be lost.
        Exception e = assertThrows(Exception.class, () -> new UploadService().uploadFile(missing, "db1", "t1", new Properties()));
        assertTrue(e.getMessage().startsWith("Path not found"));
        assertFalse(RainToolsUtils.rainClient.tableExists("db1", "t1"));
    }
}
