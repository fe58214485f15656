// Stand-in for the Zucks SDK: a native ad's fields.
package net.zucks.nativead;

public class NativeAd {
    public String title;
    public String bodyText;
    public String imageSrc;
    public String linkButtonText;
    public String landingUrl;
}
