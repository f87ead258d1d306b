/*
 * A world's tiles: the block and its data placed at each tile, and the light index there. A tile
 * with nothing placed holds air (null) at full light.
 */
package net.minecraft.core.world;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.block.Block;
import net.minecraft.core.util.helper.LightIndexHelper;
import net.minecraft.core.world.pos.TilePos;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class World {
	@NotNull public final WorldType worldType;
	private final Map<TilePos, Block<?>> blocks = new HashMap<>();
	private final Map<TilePos, Integer> blockData = new HashMap<>();
	private final Map<TilePos, Integer> lightIndices = new HashMap<>();

	public World(@NotNull WorldType worldType) {
		this.worldType = worldType;
	}

	public @Nullable Block<?> getBlockType(@NotNull TilePos pos) {
		return this.blocks.get(pos);
	}

	public int getBlockData(@NotNull TilePos pos) {
		return this.blockData.getOrDefault(pos, 0);
	}

	public void setBlockTypeAndData(@NotNull TilePos pos, @Nullable Block<?> block, int data) {
		this.blocks.put(pos, block);
		this.blockData.put(pos, data);
	}

	public int getLightIndex(@NotNull TilePos pos) {
		return this.lightIndices.getOrDefault(pos, LightIndexHelper.lightIndex2i(15, 15));
	}

	public void setLightIndex(@NotNull TilePos pos, int lightIndex) {
		this.lightIndices.put(pos, lightIndex);
	}
}
