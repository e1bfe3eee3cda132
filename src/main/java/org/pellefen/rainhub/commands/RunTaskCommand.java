/*
 * Defines the runTask subcommand, which collects the code, database, warehouse, language and
 * optional environment pairs and passes them to RunTaskService, which prints the resulting task
 * id. Only IOException is handled, by printing to stderr and exiting with status 1.
 */
package org.pellefen.rainhub.commands;

import java.io.IOException;
import java.util.Map;

import org.rainhub.connect.sdkClient.enums.SdkCodeLanguage;
import org.pellefen.rainhub.services.RunTaskService;

import picocli.CommandLine;

@CommandLine.Command(name = "runTask", description = "run task in chosen warehouse")
public class RunTaskCommand implements Runnable {
    @CommandLine.Option(names = {"-c", "--code"}, required = true, description = "code of the task to run")
    private String code;

    @CommandLine.Option(names = {"-d", "--database"}, required = true, description = "database chosen to run the task")
    private String database;

    @CommandLine.Option(names = {"-w", "--warehouse"}, required = true, description = "warehouse chosen to run the task")
    private String warehouse;

    @CommandLine.Option(names = {"-l", "--language"}, required = true, description = "language of code to run the task")
    private String language;

    /**
     * Because split is a space, one -e value may hold several pairs: -e "A=1 B=2" yields {A=1,
     * B=2}. Without -e the map stays null.
     */
    @CommandLine.Option(names = {"-e", "--env"}, description = "environment variables to set before running the task, in the format of key=value", split = " ", type = {String.class, String.class})
    private Map<String, String> env;

    @CommandLine.Option(names = {"-i", "--ignoreWarehouseStatus"}, description = "ignore warehouse status when running the task")
    private boolean ignoreWarehouseStatus;

    private final RunTaskService runTaskService = new RunTaskService();

    @Override
    public void run() {
        try {
            // The language string is turned into an SdkCodeLanguage here, so any exception from
            // fromCode is not caught by the handler below.
            runTaskService.runTask(code, database, warehouse, SdkCodeLanguage.fromCode(language), env, ignoreWarehouseStatus);
        } catch (IOException e) {
            System.err.printf("Failed to run task: %s%n", e.getMessage());
            System.exit(1);
        }
    }
}
