package com.jalnorex.common.logging;

import org.apache.log4j.Logger;

public class LogHelper {

	/**
	 * Gives the logger of a class
	 * @param clazz
	 * @return the log4j logger named after the class
	 */
	public static Logger getLogger(Class clazz) {
		return Logger.getLogger(clazz);
	}
}
