package app.rx;

public abstract class RxBufferConfig {
    // Reads the rx2.buffer-size property; the value itself is not kept.
    static {
        // Falls back to 128 when the property is absent or unparsable; any value below 1 becomes
        // 1.
        Math.max(1, Integer.getInteger("rx2.buffer-size", 128).intValue());
    }
}
