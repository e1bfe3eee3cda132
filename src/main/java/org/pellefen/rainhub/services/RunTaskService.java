/*
 * Starts a task by first resolving the database name to its numeric id, then submitting the code
 * with that id, the warehouse, language, environment map and status flag through the shared
 * rainClient. The returned task id is printed to stdout, and it is the value checkTaskStatus
 * expects in -t.
 */
package org.pellefen.rainhub.services;

import java.io.IOException;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.rainhub.connect.sdkClient.enums.SdkCodeLanguage;
import org.pellefen.rainhub.utils.RainToolsUtils;

public class RunTaskService {

    private static final Logger logger = LogManager.getLogger(RunTaskService.class);

    public RunTaskService() {
    }

    public void runTask(String code, String databaseName, String warehouseName, SdkCodeLanguage language, Map<String,String> envs, boolean ignoreWarehouseStatus) throws IOException {
        logger.info("RunTaskService start running code {} of database {} in warehouse {} with language {} and envs {}", code, databaseName, warehouseName, language, envs);
        // The client's runTask takes the id, not the name, so this lookup must come first.
        int dataBaseId = RainToolsUtils.rainClient.getDataBaseIdByName(databaseName);
        logger.info("RunTaskService get dataBaseId {} of database {}", dataBaseId, databaseName);
        long taskId = RainToolsUtils.rainClient.runTask(code, dataBaseId, warehouseName, language, envs, ignoreWarehouseStatus);
        System.out.println("Task Id: " + taskId);
        logger.info("RunTaskService taskId {} of code {} of database {} in warehouse {} with language {} and envs {}", taskId, code, databaseName, warehouseName, language, envs);
    }

}
