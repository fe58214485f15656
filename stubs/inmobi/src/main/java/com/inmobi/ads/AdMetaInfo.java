// Stand-in for the InMobi SDK: what it tells of a loaded ad.
package com.inmobi.ads;

public class AdMetaInfo {
}
