/*
 * Declares no members; it is an empty package-private class.
 */
package com.appodeal.ads;

class EmptyNetworkStub {
}
