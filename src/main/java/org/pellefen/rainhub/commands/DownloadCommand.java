/*
 * Defines the download subcommand, which hands the file path, database and table to
 * DownloadService and prints a success line only when no exception is thrown. Any exception is
 * printed to stderr and ends the process with status 1.
 */
package org.pellefen.rainhub.commands;

import org.pellefen.rainhub.services.DownloadService;

import picocli.CommandLine;

@CommandLine.Command(name = "download", description = "Download a file")
public class DownloadCommand implements Runnable {
    @CommandLine.Option(names = {"-f", "--file"}, required = true, description = "FilePath to download")
    private String file;

    @CommandLine.Option(names = {"-d", "--database"}, required = true, description = "database name to download from")
    private String databaseName;

    @CommandLine.Option(names = {"-t", "--table"}, required = true, description = "table name to download from")
    private String tableName;

    private final DownloadService downloadService = new DownloadService();

    @Override
    public void run() {
        try {
            downloadService.download(file, databaseName, tableName);
            // Reports the path exactly as given, whereas upload trims it and strips characters
            // first.
            System.out.printf("File %s downloaded successfully.%n", file);
        } catch (Exception e) {
            System.err.printf("Failed to download file: %s%n", e.getMessage());
            System.exit(1);
        }
    }
}
