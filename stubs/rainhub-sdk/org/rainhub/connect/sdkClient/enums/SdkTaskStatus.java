// Stand-in for the RainHub SDK client, which no registry serves: see README.md.
package org.rainhub.connect.sdkClient.enums;

/**
 * The status that the stand-in records for a task it is given.
 */
public enum SdkTaskStatus {
    SUBMITTED(0);

    private final int code;

    SdkTaskStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
