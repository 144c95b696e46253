/*
 * Static, reassignable URLs: the billing poll target, the login POST target and a social-service
 * endpoint.
 */
package com.norderia.network;

public class Config {
	public static  String redis = "http://billing.example:20080/billing_test/complete.php";
	public static  String login  = "http://192.168.1.220:7777/uc_login_v1";
	public static  String sns    = "http://sns.example:7777/sns_v1";
}
