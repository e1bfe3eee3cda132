/*
 * Reads the access key, secret and endpoint from a properties file and stores a client built from
 * them in a shared static field, so getRainClient must run before anything reads rainClient.
 */
package org.pellefen.rainhub.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.rainhub.connect.sdkClient.impl.RainClient;

public class RainToolsUtils {
    // init rainClient
    public static RainClient rainClient;

    public static void getRainClient(String propertyFile) {
        Properties properties = new Properties();
        try (FileInputStream fis = new FileInputStream(propertyFile)) {
            properties.load(fis);

            // A key missing from the file gives null, which is passed to the client unchanged.
            String accessKey = properties.getProperty(Constant.ACCESS_KEY);
            String secret = properties.getProperty(Constant.ACCESS_SECRET);
            String endpoint = properties.getProperty(Constant.ENDPOINT);

            // 在这里使用加载的配置
            rainClient = new RainClient(accessKey, secret, endpoint);
        } catch (IOException e) {
            // On a read failure the error is only printed, and rainClient keeps its previous
            // value.
            System.out.println("init RainTools failed, please check your property file " + propertyFile + " " + "error message: " + e.getMessage());
        }
    }
}
