/* Stand-in for the UC game SDK (a sign-in and billing service, not rebuilt here): the members IVGUC calls. */
package cn.uc.gamesdk;

public enum UCLogLevel {
	DEBUG
}
