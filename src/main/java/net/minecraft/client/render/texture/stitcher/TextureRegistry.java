/*
 * The texture atlas: each new key takes the next free square slot of a fixed grid, and the same
 * key always returns the same icon. The art is a blank placeholder; no image files are loaded.
 */
package net.minecraft.client.render.texture.stitcher;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class TextureRegistry {
	private static final int GRID_SIZE = 16;
	private static final Map<String, AtlasIcon> ICONS = new HashMap<>();

	public static @NotNull AtlasIcon getTexture(@NotNull String key) {
		return ICONS.computeIfAbsent(key, k -> {
			int slot = ICONS.size();
			if (slot >= GRID_SIZE * GRID_SIZE) {
				throw new IllegalStateException("Texture atlas is full");
			}
			double slotSize = 1.0 / GRID_SIZE;
			return new AtlasIcon(slot % GRID_SIZE * slotSize, slot / GRID_SIZE * slotSize, slotSize, slotSize);
		});
	}
}
