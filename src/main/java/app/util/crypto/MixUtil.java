/*
 * mix splits the low 32 bits of its argument into two 16-bit halves and recombines them with
 * additions, XORs, rotations and shifts. hash scrambles a 64-bit value with two multiply and
 * xor-shift rounds and keeps the high half.
 */
package app.util.crypto;

public abstract class MixUtil {
    public static long mix(long ulong16) {
        short a = (short) (ulong16 & 0xffff);
        short b = (short) (ulong16 >>> Short.SIZE & 0xffff);
        short sum = (short) (rotate((short) (a + b), 9) + a);
        short xor = (short) (b ^ a);
        short shifted = (short) ((short) (rotate(a, 13) ^ xor) ^ xor << 5);
        return (rotate(xor, 10) | (long) sum << Short.SIZE) << Short.SIZE | shifted;
    }

    private static short rotate(short value, int bits) {
        return (short) (value >>> (Short.SIZE * 2) - bits | value << bits);
    }

    public static long hash(long ulong32) {
        ulong32 = (ulong32 ^ ulong32 >>> 33) * 7109453100751455733L;
        ulong32 = (ulong32 ^ ulong32 >>> Integer.SIZE - 4) * -3808689974395783757L;
        // The unsigned shift keeps only the top 32 bits, so the result always lies between 0 and
        // 2^32 - 1.
        return (ulong32) >>> Integer.SIZE;
    }
}
