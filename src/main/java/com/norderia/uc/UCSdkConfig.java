/*
 * Static UC SDK ids and debug flag, read at init, overwritten outside debug.
 */
package com.norderia.uc;

public class UCSdkConfig  {
	/** CP ID */
	public static int cpId = 1;
	/** 游戏ID */
	public static int gameId = 34;
	/** 调试模式 */
	public static boolean debugMode = true;
	/** 服务器ID */
	public static int serverId = 38;
}
