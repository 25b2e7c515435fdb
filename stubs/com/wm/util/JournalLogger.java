// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.util;

/** The server journal; here every entry goes to standard error. */
public class JournalLogger
{
    private static void log(String level, int facility, int code, String msg)
    {
        System.err.println("[" + facility + "." + code + "] " + level + " " + msg);
    }

    public static void logError(int facility, int code, String msg)
    {
        log("E", facility, code, msg);
    }

    public static void logWarning(int facility, int code, String msg)
    {
        log("W", facility, code, msg);
    }

    public static void logInfo(int facility, int code, String msg)
    {
        log("I", facility, code, msg);
    }

    public static void logDebug(int facility, int code, String msg)
    {
        log("D", facility, code, msg);
    }

    public static void logDebugPlus(int level, int facility, int code, String msg)
    {
        log("D" + level, facility, code, msg);
    }
}
