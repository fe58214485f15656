// Stand-in for the Zucks SDK: a frame id the SDK doesn't know.
package net.zucks.exception;

public class FrameIdNotFoundException extends Exception {
    public FrameIdNotFoundException(String frameId) {
        super("frame id not found: " + frameId);
    }
}
