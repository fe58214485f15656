// Stand-in for the Bigo Ads SDK: the kinds of user consent.
package sg.bigo.ads;

public enum ConsentOptions {
    GDPR
}
