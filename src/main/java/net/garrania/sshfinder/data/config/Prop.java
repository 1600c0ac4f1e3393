/*
 * String keys, each equal to its own constant name, for a server object, type and URL.
 */
package net.garrania.sshfinder.data.config;

public class Prop {
    public static final String SERVER_OBJ = "SERVER_OBJ";
    public static final String SERVER_TYPE = "SERVER_TYPE";
    public static final String SERVER_URL = "SERVER_URL";
}
