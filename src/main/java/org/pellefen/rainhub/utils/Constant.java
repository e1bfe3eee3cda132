/*
 * String constants: the three property keys read for the client and the path of its config file.
 */
package org.pellefen.rainhub.utils;

import java.io.File;

public class Constant {

    // rainClient properties
    public static final String ENDPOINT =  "endpoint";
    public static final String ACCESS_KEY =  "accessKey";
    public static final String ACCESS_SECRET =  "accessSecret";

    // 配置文件信息
    private static final String CONFIG_FILE_NAME = "rainTools.conf";

    /**
     * Built once at class load from the user's home directory, e.g. home /home/u on Unix gives
     * /home/u/rainTools.conf.
     */
    public static final String CONFIG_FILE = System.getProperty("user.home") + File.separator + CONFIG_FILE_NAME;
}
