// Stand-in for the yzx (Yunzhixun) TCP/IM SDK's user data store, com.yzxtcp.data.UserData:
// only the recorded crash file path is kept (in memory).
package com.yzxtcp.data;

public class UserData {

    private static String crashFile;

    /** The path of a crash file waiting to be uploaded, or null when there is none. */
    public static synchronized String getCrashFile() {
        return crashFile;
    }

    /** Records (or, with null, forgets) the crash file to upload. */
    public static synchronized void setCrashFile(String path) {
        crashFile = path;
    }
}
