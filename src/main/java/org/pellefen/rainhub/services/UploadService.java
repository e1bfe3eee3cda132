/*
 * Uploads a local file or directory tree into a table. It first gathers every regular file under
 * the path, then asks the shared rainClient whether the table exists, and either loads into that
 * table or creates it from the files. Path checks run before any rainClient call, so a missing
 * path fails before the client is used.
 */
package org.pellefen.rainhub.services;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pellefen.rainhub.utils.RainToolsUtils;

public class UploadService {
    private static final Logger logger = LogManager.getLogger(UploadService.class);
    public UploadService() {}

    public void uploadFile(String filePath, String databaseName, String tableName,Properties csv_formatOption) throws Exception {
        logger.info("Uploading file: {}...", filePath);
        String[] fileList = collectFiles(filePath);

        boolean tableExists = RainToolsUtils.rainClient.tableExists(databaseName,tableName);

        if(tableExists){
            logger.info("Table already exists!");
            RainToolsUtils.rainClient.loadIntoTable(fileList, databaseName, tableName, csv_formatOption);
        }else {
            logger.info("Table does not exist, creating new table...");
            // The new-table branch passes a fixed description string and false; the existing-table
            // branch passes only the files and format options.
            RainToolsUtils.rainClient.loadAsTable(fileList,databaseName,tableName,"RainTools Upload Service Created",csv_formatOption,false);
        }
        logger.info("Upload successful: {}", filePath);
    }


    private String[] collectFiles(String filePath) throws Exception {
        List<Path> fileList = new ArrayList<>();
        Path path = Paths.get(filePath);

        // A missing path throws a plain Exception with the path in its message, which
        // UploadCommand prints.
        if (!Files.exists(path)) {
            throw new Exception("Path not found: " + filePath);
        }

        collectFilesRecursively(path, fileList);
        // A single file yields a one-element array; a directory yields the paths of its files,
        // each built from the given path.
        return fileList.stream().map(Path::toString).toArray(String[]::new);
    }

    /**
     * Walks directories depth-first and keeps only regular files, in the order Files.list returns
     * them. A directory that cannot be listed fails the upload. An empty directory yields an empty
     * array.
     */
    private void collectFilesRecursively(Path path, List<Path> fileList) {
        if (Files.isDirectory(path)) {
            try (Stream<Path> subPaths = Files.list(path)) {
                subPaths.forEach(subPath -> collectFilesRecursively(subPath, fileList));
            } catch (IOException e) {
                // Wraps the checked IOException because the forEach lambda cannot throw it; the
                // wrapped exception still reaches the catch of Exception in UploadCommand.
                throw new UncheckedIOException(e);
            }
        } else if (Files.isRegularFile(path)) {
            fileList.add(path);
        }
    }
}
