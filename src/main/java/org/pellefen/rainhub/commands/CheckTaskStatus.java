/*
 * Defines the checkTaskStatus subcommand, which passes the required --taskId value to
 * CheckTaskStatusService; when that call throws IOException, it prints the message to stderr and
 * exits with status 1.
 */
package org.pellefen.rainhub.commands;

import java.io.IOException;

import org.pellefen.rainhub.services.CheckTaskStatusService;

import picocli.CommandLine;

@CommandLine.Command(name = "checkTaskStatus", description = "Check the status of a task")
public class CheckTaskStatus implements Runnable {
    @CommandLine.Option(names = {"-t", "--taskId"}, required = true, description = "The ID of the task to check the status of")
    private long taskId;

    private final CheckTaskStatusService checkTaskStatusService = new CheckTaskStatusService();

    @Override
    public void run() {
        // Only IOException is handled here; runtime exceptions reach picocli's execute.
        try {
            checkTaskStatusService.checkTaskStatus(taskId);
        } catch (IOException e) {
            System.err.printf("Failed to check the status of the task: %s%n", e.getMessage());
            System.exit(1);
        }
    }
}
