/*
 * Defines the create-conf subcommand, which stores the three required values as a properties file
 * at Constant.CONFIG_FILE. It runs without a RainHub client, because main skips client setup when
 * create-conf is the first argument.
 */
package org.pellefen.rainhub.commands;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.pellefen.rainhub.utils.Constant;

import picocli.CommandLine;

@CommandLine.Command(name = "create-conf", description = "Create a configuration file for RainHub")
public class CreateConfCommand implements Runnable {

    @CommandLine.Option(names = {"-a", "--accessKey"}, required = true, description = "accessKey for RainHub")
    private String accessKey;

    @CommandLine.Option(names = {"-s", "--secretKey"}, required = true, description = "secretKey for RainHub")
    private String secretKey;

    @CommandLine.Option(names = {"-e", "--endpoint"}, required = true, description = "meta endpoint for RainHub")
    private String endpoint;

    @Override
    public void run() {
        try {
            // Create a Properties object and set the properties
            Properties properties = new Properties();
            properties.setProperty("endpoint", endpoint);
            properties.setProperty("accessKey", accessKey);
            // The secretKey option is saved under the key accessSecret, not secretKey.
            properties.setProperty("accessSecret", secretKey);

            // Write to a new configuration file
            try (FileOutputStream output = new FileOutputStream(Constant.CONFIG_FILE)) {
                // Properties.store writes the comment line and a timestamp line before the
                // key=value entries.
                properties.store(output, "RainHub Configuration");
                System.out.println("Configuration file created successfully at: " + Constant.CONFIG_FILE);
            } catch (IOException e) {
                System.err.println("Error writing configuration file: " + e.getMessage());
                System.exit(1);
            }
        } catch (Exception e) {
            System.err.printf("Error: %s%n", e.getMessage());
            System.exit(1);
        }
    }
}
