/*
 * Reads the channels of a color packed as 0xAARRGGBB.
 */
package net.minecraft.core.util.helper;

public class Color {
	public static int redFromInt(int argb) {
		return (argb >> 16) & 0xFF;
	}

	public static int greenFromInt(int argb) {
		return (argb >> 8) & 0xFF;
	}

	public static int blueFromInt(int argb) {
		return argb & 0xFF;
	}
}
