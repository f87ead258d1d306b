/*
 * The tint of a block: one RGB color, the same wherever the block stands.
 */
package net.minecraft.client.render.block.color;

import net.minecraft.core.world.World;

public class BlockColor {
	private final int rgb;

	public BlockColor(int rgb) {
		this.rgb = rgb;
	}

	public int getWorldColor(World world, int x, int y, int z, int meta) {
		return this.rgb;
	}
}
