/*
 * Defines the upload subcommand, which cleans the given path, bundles the CSV quote, escape and
 * separator into Properties, and passes them with the database and table to UploadService. Any
 * exception is printed to stderr and ends the process with status 1.
 */
package org.pellefen.rainhub.commands;

import java.util.Properties;

import org.pellefen.rainhub.services.UploadService;

import picocli.CommandLine;

@CommandLine.Command(name = "upload", description = "Upload a file")
public class UploadCommand implements Runnable {

    @CommandLine.Option(names = {"-f", "--file"}, required = true, description = "File to upload")
    private String file;

    @CommandLine.Option(names = {"-d", "--database"}, required = true, description = "database name")
    private String databaseName;

    @CommandLine.Option(names = {"-t", "--table"}, required = true, description = "table name")
    private String tableName;

    /**
     * Defaults are a comma separator, a double-quote quote character and a backslash escape.
     */
    @CommandLine.Option(names = { "-s", "--separator" }, required = true,description = "csv separator",defaultValue = ",")
    private String csv_separator;

    @CommandLine.Option(names = { "-q", "--quote" }, required = true,description = "csv quote",defaultValue = "\"")
    private String csv_quote;

    @CommandLine.Option(names = { "-e", "--escape" }, required = true,description = "csv escape",defaultValue = "\\")
    private String csv_escape;
    private final UploadService uploadService = new UploadService();

    @Override
    public void run() {
        try {
            // Trims surrounding whitespace and removes every question mark anywhere in the path,
            // so " data/in?.csv " becomes "data/in.csv".
            String finalPath = file.trim().replace("?","");
            Properties formatOptions = new Properties();
            // The keys csvQuote, csvEscape and csvSeparator travel unchanged to both table-loading
            // calls in UploadService.
            formatOptions.put("csvQuote",csv_quote);
            formatOptions.put("csvEscape",csv_escape);
            formatOptions.put("csvSeparator",csv_separator);
            uploadService.uploadFile(finalPath, databaseName, tableName, formatOptions);
            System.out.printf("File %s uploaded successfully.%n", finalPath);
        } catch (Exception e) {
            System.err.printf("Failed to upload file: %s%n", e.getMessage());
            System.exit(1);
        }
    }
}
