/*
 * Stand-in for the ShareSDK e-mail target: only its name, for ShareSDK.getPlatform. No share
 * service can be had here.
 */
package cn.sharesdk.system.email;

public class Email {

	public static final String NAME = "Email";

	private Email() {
	}
}
