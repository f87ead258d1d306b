/*
 * The base of all particles: a point in a world with a velocity, color, size and lifetime. The
 * ticker calls tick until removed is set; the renderer calls render between ticks. move steps
 * the point through the world's tiles and stops it at the face of a block it collides with.
 */
package net.minecraft.client.render.particle;

import java.util.Random;

import net.minecraft.client.render.tessellator.TessellatorParticle;
import net.minecraft.client.render.texture.stitcher.AtlasIcon;
import net.minecraft.core.block.Block;
import net.minecraft.core.util.helper.MathHelper;
import net.minecraft.core.world.World;
import net.minecraft.core.world.pos.TilePos;

import org.jetbrains.annotations.NotNull;

public abstract class Particle {
	private static final Random RANDOM = new Random();

	@NotNull public final World world;
	public double x, y, z;
	public double xo, yo, zo;
	public double xd, yd, zd;
	public AtlasIcon tex;
	public float gravity;
	public float size = 1.0F;
	public int lifetime = 20;
	public int age;
	public float rCol = 1.0F, gCol = 1.0F, bCol = 1.0F;
	/**
	 * Offset into the icon, in quarters of its size.
	 */
	public float uo = RANDOM.nextFloat() * 3.0F;
	public boolean onGround;
	public int cachedLightmapCoord;
	public boolean removed;

	public Particle(@NotNull World world, double x, double y, double z, double xa, double ya, double za) {
		this.world = world;
		this.x = this.xo = x;
		this.y = this.yo = y;
		this.z = this.zo = z;
		this.xd = xa;
		this.yd = ya;
		this.zd = za;
	}

	public void remove() {
		this.removed = true;
	}

	public int calcLightIndex(float partialTick) {
		return this.world.getLightIndex(new TilePos(
			(int) Math.floor(MathHelper.lerp(this.xo, this.x, partialTick)),
			(int) Math.floor(MathHelper.lerp(this.yo, this.y, partialTick)),
			(int) Math.floor(MathHelper.lerp(this.zo, this.z, partialTick))));
	}

	public int getLightIndex(float partialTick) {
		return this.cachedLightmapCoord;
	}

	public boolean collidesWithBlock(@NotNull Block<?> block, int data) {
		return true;
	}

	/**
	 * Moves along y, then x, then z. A step that ends in a colliding block stops at the face it
	 * entered through, and that velocity component becomes 0.
	 */
	public void move(double dx, double dy, double dz) {
		double[] pos = {this.x, this.y, this.z};
		double[] step = {dx, dy, dz};
		boolean[] hit = new boolean[3];
		for (int axis : new int[] {1, 0, 2}) {
			pos[axis] += step[axis];
			TilePos tile = new TilePos((int) Math.floor(pos[0]), (int) Math.floor(pos[1]), (int) Math.floor(pos[2]));
			Block<?> block = this.world.getBlockType(tile);
			hit[axis] = block != null && this.collidesWithBlock(block, this.world.getBlockData(tile));
			if (hit[axis]) {
				double face = Math.floor(pos[axis]);
				pos[axis] = step[axis] < 0 ? face + 1.0 : Math.nextDown(face);
			}
		}
		this.x = pos[0];
		this.y = pos[1];
		this.z = pos[2];
		this.xd = hit[0] ? 0 : this.xd;
		this.yd = hit[1] ? 0 : this.yd;
		this.zd = hit[2] ? 0 : this.zd;
		this.onGround = hit[1] && dy < 0;
	}

	public abstract void tick();

	public abstract void render(@NotNull TessellatorParticle t, float partialTick);
}
