/*
 * Stores the version and a pro flag, which picks the app name and a limit: 100 if pro, else 3.
 */
package com.quadalix.uQuran;

public final class AppInfo {
	public static String version = "v0.12";
	public static boolean isPro = true;
	
	public static String getAppName() {
		if (isPro) {
			return "uQuran Pro";
		} 
		
		return "uQuran";
	}
	
	public static int getFreeLimit() {
		if (isPro) {
			return 100;
		} 
		
		return 3;
	}
}
