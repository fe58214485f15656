// Stand-in for the Zucks SDK: how a frame id answers a load: an empty one is unknown, "nofill" has no ad.
package net.zucks.view;

import net.zucks.exception.FrameIdNotFoundException;

final class Frames {
    /** The load's failure, or null when the frame has an ad. */
    static Exception failureOf(String frameId) {
        if (frameId == null || frameId.isEmpty()) {
            return new FrameIdNotFoundException(frameId);
        }
        return "nofill".equals(frameId) ? new Exception("no ad for frame " + frameId) : null;
    }
}
