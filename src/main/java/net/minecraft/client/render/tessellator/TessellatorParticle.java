/*
 * Batches particles as one point record each in a growable direct buffer, which the renderer
 * uploads with the record count. A record is 37 bytes: position (3 floats), size (float), u, v,
 * u size and v size (4 floats), color as R, G, B, A bytes, and the light index byte. The light
 * index and color set last are copied into every particle added after them.
 */
package net.minecraft.client.render.tessellator;

import java.nio.ByteBuffer;

import net.minecraft.core.util.helper.Color;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.BufferUtils;

public class TessellatorParticle {
	public static final int RECORD_SIZE = 37;

	@NotNull private ByteBuffer data;
	public int particleCount;
	private int color = 0xFFFFFF;
	private byte lightIndex;

	public TessellatorParticle(int initialCapacity) {
		this.data = BufferUtils.createByteBuffer(initialCapacity);
	}

	public @NotNull ByteBuffer getBuffer() {
		return this.data;
	}

	public void setLightmapCoord1i(int lightIndex) {
		this.lightIndex = (byte) lightIndex;
	}

	public void setColorOpaque3f(float r, float g, float b) {
		this.color = (int) (r * 255.0F) << 16 | (int) (g * 255.0F) << 8 | (int) (b * 255.0F);
	}

	public void addParticle(double x, double y, double z, double size, double u, double v, double uSize, double vSize) {
		if (this.data.remaining() < RECORD_SIZE) {
			ByteBuffer newBuffer = BufferUtils.createByteBuffer(this.data.capacity() * 2 + RECORD_SIZE);
			this.data = newBuffer.put(this.data.flip());
		}
		this.data.putFloat((float) x).putFloat((float) y).putFloat((float) z).putFloat((float) size);
		this.data.putFloat((float) u).putFloat((float) v).putFloat((float) uSize).putFloat((float) vSize);
		this.data.put((byte) Color.redFromInt(this.color)).put((byte) Color.greenFromInt(this.color)).put((byte) Color.blueFromInt(this.color)).put((byte) 0xFF);
		this.data.put(this.lightIndex);
		this.particleCount++;
	}
}
