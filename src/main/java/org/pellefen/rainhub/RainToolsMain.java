/*
 * Starts the rainTools command line: it checks for the configuration file, prepares the RainHub
 * client, then lets picocli dispatch to one of the five registered subcommands. The services
 * behind those subcommands read the static RainToolsUtils.rainClient. Before dispatch, main calls
 * RainToolsUtils.getRainClient with the configuration path unless the first argument is
 * create-conf or a version flag. The exit code is whatever picocli returns, or 1 when there are no
 * arguments and the configuration file is missing.
 */
package org.pellefen.rainhub;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pellefen.rainhub.commands.CheckTaskStatus;
import org.pellefen.rainhub.commands.CreateConfCommand;
import org.pellefen.rainhub.commands.DownloadCommand;
import org.pellefen.rainhub.commands.RunTaskCommand;
import org.pellefen.rainhub.commands.UploadCommand;
import org.pellefen.rainhub.utils.Constant;
import org.pellefen.rainhub.utils.RainToolsUtils;

import picocli.CommandLine;

@CommandLine.Command(name = "rainTools", subcommands = {CreateConfCommand.class, UploadCommand.class, DownloadCommand.class, RunTaskCommand.class, CheckTaskStatus.class}, mixinStandardHelpOptions = true, version = "rainTools version 1.0", description = "RainHub command line tools for uploading and downloading files to/from RainHub")
public class RainToolsMain implements Runnable {

    private static final Logger logger = LogManager.getLogger(RainToolsMain.class);

    public static void main(String[] args) {
        // check if configuration file exists
        if (!checkConfigFile()) {
            // A missing file stops the run only when there are no arguments; with arguments,
            // execution continues, which lets create-conf run before any file exists.
            if (args.length == 0) {
                System.out.println("Configuration file " + Constant.CONFIG_FILE + " not found.");
                System.out.println("Please create a configuration file first using the 'create-conf' command.");
                System.exit(1);
            }
        }
        // With no arguments, the help text is shown instead of running the empty top-level run
        // method.
        if (args.length == 0) {
            args = new String[]{"--help"};
        } else {
            // If args.length is not 0，check the first parameter，if not 'create-conf' or a version flag then get rainClient
            if (!args[0].equals("create-conf")
                    && !args[0].equals("-V")
                    && !args[0].equals("--version")
            ) {
                // Only args[0] is tested, so -h or --help as the first argument still goes through
                // this call.
                RainToolsUtils.getRainClient(Constant.CONFIG_FILE);
            }
        }

        CommandLine cmd = new CommandLine(new RainToolsMain());
        cmd.setCaseInsensitiveEnumValuesAllowed(true);
        int exitCode = cmd.execute(args);
        System.exit(exitCode);
    }

    @Override
    public void run() {
    }

    private static boolean checkConfigFile() {
        // Check if configuration file exists
        Path path = Paths.get(Constant.CONFIG_FILE);
        return Files.exists(path);
    }
}
