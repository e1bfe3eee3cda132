// Stand-in for the RainHub SDK client, which no registry serves: see README.md.
package org.rainhub.connect.sdkClient.enums;

/**
 * The languages a task's code can be written in, each with its code as given on the command line.
 */
public enum SdkCodeLanguage {
    SQL("sql"),
    PYTHON("python");

    private final String code;

    SdkCodeLanguage(String code) {
        this.code = code;
    }

    /**
     * Matches the code regardless of case; any other code is an IllegalArgumentException.
     */
    public static SdkCodeLanguage fromCode(String code) {
        for (SdkCodeLanguage language : values()) {
            if (language.code.equalsIgnoreCase(code)) {
                return language;
            }
        }
        throw new IllegalArgumentException("Unknown code language: " + code);
    }
}
