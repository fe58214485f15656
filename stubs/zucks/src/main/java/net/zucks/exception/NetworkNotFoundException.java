// Stand-in for the Zucks SDK: no network to fetch an ad.
package net.zucks.exception;

public class NetworkNotFoundException extends Exception {
}
