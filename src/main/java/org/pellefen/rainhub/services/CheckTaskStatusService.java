/*
 * Looks up a task's status through the shared RainToolsUtils.rainClient, logs it and prints its
 * code to stdout; an IOException from the client propagates to the CheckTaskStatus command.
 */
package org.pellefen.rainhub.services;

import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.rainhub.connect.sdkClient.enums.SdkTaskStatus;
import org.pellefen.rainhub.utils.RainToolsUtils;

public class CheckTaskStatusService {

    private static final Logger logger = LogManager.getLogger(CheckTaskStatusService.class);

    public CheckTaskStatusService() {
    }

    public void checkTaskStatus(long taskId) throws IOException {
        logger.info("Checking task status for task id: {}", taskId);
        SdkTaskStatus taskStatus = RainToolsUtils.rainClient.getTaskStatus(taskId);
        logger.info("Task status: {}", taskStatus);
        // Prints the status code rather than the taskStatus value logged above.
        System.out.println("Task status : " + taskStatus.getCode() + " for task id: " + taskId);
    }
}
