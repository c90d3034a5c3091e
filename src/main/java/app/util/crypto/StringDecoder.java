/*
 * Rebuilds a string from a key and an array of chunk strings. The key is hashed and mixed into a
 * starting state and a start position. Each step mixes the state and XORs in the next chunk
 * character. The first step's result gives the length and each later step gives one character.
 */
package app.util.crypto;

public abstract class StringDecoder {
    private static long decodeStep(int step, String[] chunks, long state) {
        long mixed = MixUtil.mix(state);
        // Positions run across the chunks in blocks of 8191 characters: step 8191 reads the first
        // character of chunks[1], and step 8192 reads its second.
        return (long) chunks[step / 8191].charAt(step % 8191) << Integer.SIZE ^ mixed;
    }

    // Rebuilds a string whose characters are spread over the chunks, starting at a position derived from the index.
    public static String decode(long index, String[] chunks) {
        long hash = MixUtil.mix(MixUtil.hash(0xffffffffL & index));

        long step = MixUtil.mix(hash);
        int chunkStep = (int) ((index >>> Integer.SIZE
                ^ hash >>> Integer.SIZE & 0xffff
                ^ step >>> Short.SIZE & ~0xffff));

        step = decodeStep(chunkStep, chunks, step);
        // The length is taken from 16 bits, so a decoded string has 0 to 65535 characters.
        int length = (int) (step >>> Integer.SIZE & 0xffff);
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            step = decodeStep(chunkStep + i + 1, chunks, step);
            chars[i] = (char) (step >>> Integer.SIZE & 0xffff);
        }
        return new String(chars);
    }
}
