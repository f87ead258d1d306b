/*
 * The kind of a world, which carries the wind that blows in it.
 */
package net.minecraft.core.world;

import org.jetbrains.annotations.NotNull;

public class WorldType {
	@NotNull private final WindManager windManager;

	public WorldType(@NotNull WindManager windManager) {
		this.windManager = windManager;
	}

	public @NotNull WindManager getWindManager() {
		return this.windManager;
	}
}
