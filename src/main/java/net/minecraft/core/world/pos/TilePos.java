/*
 * The integer coordinates of one tile of a world, usable as a map key.
 */
package net.minecraft.core.world.pos;

public class TilePos {
	public final int x;
	public final int y;
	public final int z;

	public TilePos(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof TilePos pos && pos.x == this.x && pos.y == this.y && pos.z == this.z;
	}

	@Override
	public int hashCode() {
		return (this.x * 31 + this.y) * 31 + this.z;
	}
}
