/*
 * Packs block and sky light levels (0 to 15 each) into one 8-bit light index.
 */
package net.minecraft.core.util.helper;

public class LightIndexHelper {
	public static int lightIndex2i(int blockLight, int skyLight) {
		return skyLight << 4 | blockLight;
	}
}
