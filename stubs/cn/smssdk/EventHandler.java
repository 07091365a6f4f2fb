/*
 * Stand-in for the Mob SMS SDK's EventHandler (cn.smssdk): only its type is used, by an unused
 * field of the login screen; the app's SMS codes go through its own server.
 */
package cn.smssdk;

public class EventHandler {
}
