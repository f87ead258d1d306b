/*
 * Falling leaves: the tint taken from the leaf block, wind, falling through leaves onto stone,
 * lifetime, and the record rendered between two ticks.
 */
package net.minecraft.client.render.particle;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;

import net.minecraft.client.render.block.color.BlockColor;
import net.minecraft.client.render.block.color.BlockColorDispatcher;
import net.minecraft.client.render.tessellator.TessellatorParticle;
import net.minecraft.core.block.Block;
import net.minecraft.core.block.BlockLogicLeavesBase;
import net.minecraft.core.world.WindManager;
import net.minecraft.core.world.World;
import net.minecraft.core.world.WorldType;
import net.minecraft.core.world.pos.TilePos;

import org.junit.jupiter.api.Test;

class ParticleLeafTest {
	private static final TilePos LEAVES = new TilePos(0, 66, 0);
	private static final TilePos STONE = new TilePos(0, 64, 0);

	/**
	 * Wind blows at a quarter turn with the given strength; leaves sit at y 66 and stone at 64,
	 * with air at 65. The dispatcher is shared, so each call adds an entry for its fresh leaf
	 * block.
	 */
	private static World world(float windIntensity) {
		World world = new World(new WorldType(new WindManager(0.25F, windIntensity)));
		Block<BlockLogicLeavesBase> leaves = new Block<>(new BlockLogicLeavesBase());
		world.setBlockTypeAndData(LEAVES, leaves, 0);
		world.setBlockTypeAndData(STONE, new Block<>(new Object()), 0);
		BlockColorDispatcher.getInstance().addDispatch(leaves, new BlockColor(0xFF8000));
		return world;
	}

	@Test
	void initTintsFromTheLeavesAndRemovesElsewhere() {
		World world = world(0);
		ParticleLeaf leaf = new ParticleLeaf(world, 0.5, 66.5, 0.5, 0, 0, 0).init(LEAVES);
		assertFalse(leaf.removed);
		// 0xFF8000 splits into 255, 128 and 0, which divided by 255 give 1, 128/255 and 0.
		assertArrayEquals(new float[] {1, 128 / 255F, 0}, new float[] {leaf.rCol, leaf.gCol, leaf.bCol}, 1e-6F);
		assertTrue(new ParticleLeaf(world, 0.5, 64.5, 0.5, 0, 0, 0).init(STONE).removed);
	}

	@Test
	void windPushesAlongZAndTheLeafFallsThroughLeavesOntoStone() {
		// Starts in the leaf tile with velocity 1 on each axis; the first tick must keep x at 0.5
		// and raise z.
		ParticleLeaf leaf = new ParticleLeaf(world(0.1F), 0.5, 66.5, 0.5, 1, 1, 1).init(LEAVES);
		leaf.tick();
		assertEquals(0.5, leaf.x, 1e-9);
		assertTrue(leaf.z > 0.5);
		for (int tick = 0; tick < 100 && !leaf.onGround; tick++) {
			leaf.tick();
		}
		assertTrue(leaf.onGround);
		// move stops a downward step at the top face of the stone's tile: the floor of 64.x is 64,
		// plus 1 gives exactly 65.0.
		assertEquals(65.0, leaf.y);
		// One more tick must keep y at 65 and onGround set, with horizontal velocity zeroed.
		leaf.tick();
		assertEquals(65.0, leaf.y);
		assertTrue(leaf.onGround);
		assertEquals(0, leaf.xd);
		assertEquals(0, leaf.zd);
	}

	@Test
	void removedOnceItsLifetimeHasPassed() {
		// At y 200 nothing blocks the fall, so only age decides removal.
		ParticleLeaf leaf = new ParticleLeaf(world(0), 0.5, 200, 0.5, 0, 0, 0);
		for (int tick = 0; tick < leaf.lifetime; tick++) {
			leaf.tick();
		}
		// After exactly lifetime ticks it still lives; the next tick removes it.
		assertFalse(leaf.removed);
		leaf.tick();
		assertTrue(leaf.removed);
	}

	@Test
	void rendersOneRecordBetweenTicks() {
		World world = world(0);
		// The light index of the particle's tile, which byte 36 of the record must carry.
		world.setLightIndex(new TilePos(0, 200, 0), 0x4A);
		ParticleLeaf leaf = new ParticleLeaf(world, 0.5, 200, 0.5, 0, 0, 0);
		// uo is random in [0, 3); fixing it at 2 quarters gives a known uv: min plus half the icon
		// size, with a quarter-size window.
		leaf.uo = 2;
		leaf.tick();
		TessellatorParticle t = new TessellatorParticle(64);
		leaf.render(t, 0.5F);

		ByteBuffer b = t.getBuffer();
		assertEquals(1, t.particleCount);
		assertEquals(200 - 0.0025F, b.getFloat(4), 1e-6F);
		double uSize = leaf.tex.getIconUSize();
		assertEquals(leaf.tex.getIconUMin() + uSize / 2, b.getFloat(16), 1e-6);
		assertEquals(leaf.tex.getIconVMin() + leaf.tex.getIconVSize() / 2, b.getFloat(20), 1e-6);
		assertEquals(uSize / 4, b.getFloat(24), 1e-6);
		assertEquals(leaf.tex.getIconVSize() / 4, b.getFloat(28), 1e-6);
		assertEquals(0x4A, b.get(36));
	}
}
