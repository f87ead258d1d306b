/*
 * Numeric helpers for rendering: interpolation between ticks and packing floats as half floats.
 */
package net.minecraft.core.util.helper;

public class MathHelper {
	public static double lerp(double from, double to, float t) {
		return from + (to - from) * t;
	}

	/**
	 * @return the IEEE 754 binary16 bits of value, rounded to nearest even; values too large become
	 * infinity and values too small become subnormal or zero, keeping the sign
	 */
	public static short toHalfFloat(float value) {
		int bits = Float.floatToIntBits(value);
		int sign = (bits >>> 16) & 0x8000;
		int abs = bits & 0x7FFFFFFF;
		if (abs >= 0x477FF000) {
			// 65520 and above round past the largest half float, 65504; NaN stays NaN.
			return (short) (sign | (abs > 0x7F800000 ? 0x7E00 : 0x7C00));
		}
		if (abs < 0x38800000) {
			// Below 2^-14 a half float is subnormal, in steps of 2^-24; rint rounds ties to even.
			return (short) (sign | (int) Math.rint(Float.intBitsToFloat(abs) * 0x1p24));
		}
		// Rebias the exponent from 127 to 15 and keep the top 10 bits of the mantissa.
		int half = (abs - 0x38000000) >>> 13;
		int rest = abs & 0x1FFF;
		if (rest > 0x1000 || (rest == 0x1000 && (half & 1) == 1)) {
			half++;
		}
		return (short) (sign | half);
	}
}
