/*
 * Static wrappers that send this package's messages to the server journal log. The variants that
 * take an args array format the message first. Debug, verbose and info messages get the "InfraDC:
 * " prefix; error and warning messages do not. Only the one-argument logVerbose catches its own
 * exceptions and prints them instead.
 */
package com.wm.isextdc;

import com.wm.app.b2b.server.ServerAPI;
import com.wm.util.JournalLogger;

import java.text.MessageFormat;

public class ISExtLogging  {

	private static final String INFRADC_PRETEXT = "InfraDC: ";

	public static void logError(Exception ex) {
		ServerAPI.logError(ex);

	}


	public static void logError(String msg, Object[] args) {		
		msg = getFormattedMessage(msg, args);
		
		JournalLogger.logError(9999, 0, msg);
	}

	public static void logWarning(String msg, Object[] args) {	
		msg = getFormattedMessage(msg, args);
		JournalLogger.logWarning(9999, 0, msg);
	}
	
	public static void logDebug(String msg, Object[] args) {	
		msg = getFormattedMessage(msg, args);
		JournalLogger.logDebug(9999, 0, INFRADC_PRETEXT + msg);
	}
	
	public static void logVerbose(String msg, Object[] args) {	
		msg = getFormattedMessage(msg, args);
		JournalLogger.logDebugPlus(1, 9999, 0, INFRADC_PRETEXT + msg);
	}

	public static void logDebug(String msg) {
		JournalLogger.logDebug(9999, 0, INFRADC_PRETEXT + msg);
	}

	public static void logVerbose(String msg) {
		try {
			JournalLogger.logDebugPlus(1, 9999, 0, INFRADC_PRETEXT + msg);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}


	
	public static void logInfo(String msg, Object[] args) {
		msg = getFormattedMessage(msg, args);
		JournalLogger.logInfo(9999, 0, INFRADC_PRETEXT + msg);
	}


	/**
	 * Null args return msg unchanged. Otherwise MessageFormat substitutes the placeholders:
	 * "Object {0} failed" with {"x"} gives "Object x failed". Single quotes in msg quote text, so
	 * placeholders inside quotes are not replaced.
	 */
	public static String getFormattedMessage(String msg, Object[] args) {
		if (args != null) {
			msg = MessageFormat.format(msg, args);
		}
		return msg;
	}

}
