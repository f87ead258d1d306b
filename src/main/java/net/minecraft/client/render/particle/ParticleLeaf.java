/*
 * Simulates a small falling leaf particle. init tints it from the leaf block at a position; tick
 * pushes it sideways with the world's wind and pulls it down; render draws a quarter-size patch of
 * the leaf texture. Horizontal velocity only grows from wind and is only zeroed on the ground, so
 * drift builds up while the leaf is airborne.
 */
package net.minecraft.client.render.particle;

import net.minecraft.client.render.block.color.BlockColorDispatcher;
import net.minecraft.client.render.tessellator.TessellatorParticle;
import net.minecraft.client.render.texture.stitcher.TextureRegistry;
import net.minecraft.core.block.Block;
import net.minecraft.core.block.BlockLogicLeavesBase;
import net.minecraft.core.util.helper.MathHelper;
import net.minecraft.core.world.World;
import net.minecraft.core.world.pos.TilePos;

import org.jetbrains.annotations.NotNull;

public class ParticleLeaf extends Particle {
	public ParticleLeaf(World world, double x, double y, double z, double xa, double ya, double za) {
		super(world, x, y, z, xa, ya, za);
		tex = TextureRegistry.getTexture("minecraft:block/leaves/oak_fancy");
		gravity = 0.125F;
		size /= 2.0F;
		lifetime *= 16;
		// Any velocity passed in is discarded here, so the leaf starts at rest and only wind and
		// gravity move it.
		this.yd = 0;
		this.xd = 0;
		this.zd = 0;
	}

	@Override
	public boolean collidesWithBlock(@NotNull Block<?> block, int data) {
		// Returns false for any leaf block, so the particle falls through foliage and comes to
		// rest on other blocks.
		return !Block.hasLogicClass(block, BlockLogicLeavesBase.class);
	}

	public ParticleLeaf init(@NotNull TilePos tilePos) {
		Block<?> block = world.getBlockType(tilePos);
		if (!Block.hasLogicClass(block, BlockLogicLeavesBase.class)) {
			remove();
		}
		int col = BlockColorDispatcher.getInstance().getDispatch(block).getWorldColor(world, tilePos.x, tilePos.y, tilePos.z, 0);

		// Each channel of the packed RGB world color scales the existing tint. For col 0xFF8000,
		// red keeps its value, green is multiplied by 128/255 (about 0.5) and blue becomes 0.
		rCol *= ((col >> 16) & 0xFF) / 255.0F;
		gCol *= ((col >> 8) & 0xFF) / 255.0F;
		bCol *= ((col) & 0xFF) / 255.0F;

		return this;
	}

	@Override
	public void tick() {
		cachedLightmapCoord = calcLightIndex(1.0f);

		// windDirection is a fraction of a full turn, since it is scaled by 2π below. A value of
		// 0.25 gives cos 0 and sin 1, so the push is only along +z. Intensity is scaled by 0.01
		// per tick.
		float windDirection = world.worldType.getWindManager().getWindDirection(world, (float)x, (float)y, (float)z);
		float windIntensity = world.worldType.getWindManager().getWindIntensity(world, (float)x, (float)y, (float)z) * 0.01f;

		float dx = (float)(Math.cos(windDirection * Math.PI * 2.0) * windIntensity);
		float dz = (float)(Math.sin(windDirection * Math.PI * 2.0) * windIntensity);

		// Affect the leaf particle's velocity
		this.xd += dx;
		this.zd += dz;

		// The previous position is kept so render can interpolate between ticks.
		xo = x;
		yo = y;
		zo = z;
		if (age++ >= lifetime) {
			remove();
		}
		// With gravity 0.125, the fall speed grows by 0.005 per tick.
		yd -= 0.04 * gravity;
		if (onGround) {
			xd *= 0.0;
			zd *= 0.0;
		}
		move(xd, yd, zd);
	}

	@Override
	public void render(@NotNull TessellatorParticle t, float partialTick) {
		if (tex == null) {
			return;
		}
		t.setLightmapCoord1i(getLightIndex(partialTick));
		t.setColorOpaque3f(rCol, gCol, bCol);
		// The same uo offsets both u and v, in quarters of the icon. The patch spans a quarter of
		// the icon's width and height.
		t.addParticle(
			MathHelper.lerp(xo, x, partialTick),
			MathHelper.lerp(yo, y, partialTick), MathHelper.lerp(zo, z, partialTick),
			size * 0.1f,
			tex.getIconUMin() + tex.getIconUSize() * uo / 4.0,
			tex.getIconVMin() + tex.getIconVSize() * uo / 4.0,
			tex.getIconUSize() * 0.25, tex.getIconVSize() * 0.25
		);
	}
}
