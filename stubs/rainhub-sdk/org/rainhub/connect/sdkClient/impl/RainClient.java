// Stand-in for the RainHub SDK client, which no registry serves: see README.md.
package org.rainhub.connect.sdkClient.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVRecord;
import org.rainhub.connect.sdkClient.enums.SdkCodeLanguage;
import org.rainhub.connect.sdkClient.enums.SdkTaskStatus;

/**
 * Keeps RainHub's data in the endpoint folder on this machine: databases.properties maps each
 * database to its id, databases/DB/TABLE.csv holds a table's rows as plain CSV, tasks/ID.properties
 * records a task, and warehouses.properties, written by hand, lists warehouses as name=STATUS.
 * Warehouses are not rebuilt: a task is only recorded. The access key and secret are kept and not
 * checked.
 */
public class RainClient {

    private static final CSVFormat TABLE_FORMAT = CSVFormat.DEFAULT.builder().setRecordSeparator("\n").get();

    private final String accessKey;
    private final String accessSecret;
    private final Path store;

    public RainClient(String accessKey, String accessSecret, String endpoint) throws IOException {
        this.accessKey = accessKey;
        this.accessSecret = accessSecret;
        this.store = Files.createDirectories(Paths.get(endpoint));
    }

    public boolean tableExists(String database, String table) {
        return Files.isRegularFile(tablePath(database, table));
    }

    /**
     * Creates the table, and its database with the next id when the database is new, and loads the
     * files into it; an existing table is a FileAlreadyExistsException. The description and the
     * last flag are accepted and not used by the stand-in.
     */
    public void loadAsTable(String[] files, String database, String table, String description, Properties formatOptions, boolean flag) throws IOException {
        List<List<String>> rows = readFiles(files, formatOptions);
        Path databases = store.resolve("databases.properties");
        Properties ids = load(databases);
        if (ids.getProperty(database) == null) {
            ids.setProperty(database, String.valueOf(ids.size() + 1));
            save(ids, databases);
        }
        Files.createDirectories(tablePath(database, table).getParent());
        writeRows(rows, database, table, StandardOpenOption.CREATE_NEW);
    }

    /**
     * Appends the files' rows to an existing table.
     */
    public void loadIntoTable(String[] files, String database, String table, Properties formatOptions) throws IOException {
        checkTableExists(database, table);
        writeRows(readFiles(files, formatOptions), database, table, StandardOpenOption.APPEND);
    }

    public void getFromTable(String database, String table, String targetFilePath) throws IOException {
        checkTableExists(database, table);
        Files.copy(tablePath(database, table), Paths.get(targetFilePath), StandardCopyOption.REPLACE_EXISTING);
    }

    public int getDataBaseIdByName(String name) throws IOException {
        String id = load(store.resolve("databases.properties")).getProperty(name);
        if (id == null) {
            throw new IOException("Database not found: " + name);
        }
        return Integer.parseInt(id);
    }

    /**
     * Records the task under the next task id with status SUBMITTED. Unless ignoreWarehouseStatus
     * is set, the warehouse must be listed as RUNNING in warehouses.properties.
     */
    public long runTask(String code, int databaseId, String warehouse, SdkCodeLanguage language, Map<String, String> env, boolean ignoreWarehouseStatus) throws IOException {
        if (!ignoreWarehouseStatus && !"RUNNING".equals(load(store.resolve("warehouses.properties")).getProperty(warehouse))) {
            throw new IOException("Warehouse " + warehouse + " is not running");
        }
        Path tasks = Files.createDirectories(store.resolve("tasks"));
        long taskId;
        try (Stream<Path> recorded = Files.list(tasks)) {
            taskId = recorded.count() + 1;
        }
        Properties task = new Properties();
        task.setProperty("code", code);
        task.setProperty("databaseId", String.valueOf(databaseId));
        task.setProperty("warehouse", warehouse);
        task.setProperty("language", language.name());
        if (env != null) {
            env.forEach((key, value) -> task.setProperty("env." + key, value));
        }
        task.setProperty("status", SdkTaskStatus.SUBMITTED.name());
        save(task, taskPath(taskId));
        return taskId;
    }

    public SdkTaskStatus getTaskStatus(long taskId) throws IOException {
        Path task = taskPath(taskId);
        if (!Files.isRegularFile(task)) {
            throw new IOException("Task not found: " + taskId);
        }
        return SdkTaskStatus.valueOf(load(task).getProperty("status"));
    }

    private Path tablePath(String database, String table) {
        return store.resolve("databases").resolve(database).resolve(table + ".csv");
    }

    private Path taskPath(long taskId) {
        return store.resolve("tasks").resolve(taskId + ".properties");
    }

    private void checkTableExists(String database, String table) throws IOException {
        if (!tableExists(database, table)) {
            throw new IOException("Table not found: " + database + "." + table);
        }
    }

    /**
     * Parses every file with the first character of csvSeparator, csvQuote and csvEscape.
     */
    private static List<List<String>> readFiles(String[] files, Properties formatOptions) throws IOException {
        CSVFormat format = CSVFormat.DEFAULT.builder()
                .setDelimiter(formatOptions.getProperty("csvSeparator").charAt(0))
                .setQuote(formatOptions.getProperty("csvQuote").charAt(0))
                .setEscape(formatOptions.getProperty("csvEscape").charAt(0))
                .get();
        List<List<String>> rows = new ArrayList<>();
        for (String file : files) {
            try (CSVParser parser = CSVParser.parse(Paths.get(file), StandardCharsets.UTF_8, format)) {
                for (CSVRecord record : parser) {
                    rows.add(record.toList());
                }
            }
        }
        return rows;
    }

    private void writeRows(List<List<String>> rows, String database, String table, OpenOption mode) throws IOException {
        try (Writer writer = Files.newBufferedWriter(tablePath(database, table), StandardCharsets.UTF_8, mode, StandardOpenOption.WRITE);
             CSVPrinter printer = new CSVPrinter(writer, TABLE_FORMAT)) {
            printer.printRecords(rows);
        }
    }

    private static Properties load(Path file) throws IOException {
        Properties properties = new Properties();
        if (Files.exists(file)) {
            try (InputStream in = Files.newInputStream(file)) {
                properties.load(in);
            }
        }
        return properties;
    }

    private static void save(Properties properties, Path file) throws IOException {
        try (OutputStream out = Files.newOutputStream(file)) {
            properties.store(out, null);
        }
    }
}
