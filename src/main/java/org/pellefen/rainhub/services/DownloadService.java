/*
 * Passes a database, table and local path to rainClient.getFromTable and logs before and after the
 * call; an IOException skips the second log line and reaches DownloadCommand.
 */
package org.pellefen.rainhub.services;

import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pellefen.rainhub.utils.RainToolsUtils;

public class DownloadService {

    private static final Logger logger = LogManager.getLogger(DownloadService.class);
    public DownloadService() {}

    public void download(String targetFilePath, String databaseName, String tableName) throws IOException {
        logger.info("Downloading {}.{}from {}",databaseName,tableName,targetFilePath);
        // The argument order differs from download's own: database and table come before the path.
        RainToolsUtils.rainClient.getFromTable(databaseName,tableName,targetFilePath);
        logger.info("Downloaded {} from {}", tableName, targetFilePath);
    }

}
