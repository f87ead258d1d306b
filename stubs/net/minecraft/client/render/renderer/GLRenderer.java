/*
 * Stand-in for the game's GL renderer, which is not rebuilt here: it only keeps the renderer's
 * current light index, full light until setLightIndex changes it.
 */
package net.minecraft.client.render.renderer;

import net.minecraft.core.util.helper.LightIndexHelper;

public class GLRenderer {
	private static int lightIndex = LightIndexHelper.lightIndex2i(15, 15);

	public static int getLightIndex() {
		return lightIndex;
	}

	public static void setLightIndex(int lightIndex) {
		GLRenderer.lightIndex = lightIndex;
	}
}
