package com.dorsator.sdk;

/**
 * Stat name constants.
 */
public class SDKStats {
	public static final String HANG_UP = "hangup";	
	public static final String LAUNCH = "launch";
	public static final String WAKE_UP = "wakeup";
	public static final String PLAY = "play";
	public static final String READY = "ready";
	public static final String LIKE = "like";
	public static final String EXIT = "exit";
	public static final String OBB_DOWNLOAD = "obbDownload";
}
