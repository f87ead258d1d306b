/*
 * Batches text glyphs as one interleaved point per character in a growable direct buffer, then
 * streams the buffer to a VBO and draws all points in one call. The VAO layout is fixed once in
 * the constructor. For each batch the caller must call startDrawing, then setColor and addChar,
 * then draw; calls made out of that order throw IllegalStateException. The current color is shared
 * state that is copied into every character added after it.
 */
package net.minecraft.client.render.tessellator;

import com.mojang.logging.LogUtils;

import java.nio.ByteBuffer;

import net.minecraft.client.render.renderer.DrawMode;
import net.minecraft.client.render.renderer.GLRenderer;
import net.minecraft.core.util.helper.LightIndexHelper;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL41;
import org.slf4j.Logger;

public class TessellatorFont {
	private static final Logger LOGGER = LogUtils.getLogger();

	private boolean drawing;
	private int color;
	private final int vao;
	private final int vbo;
	@NotNull private final String name;
	private ByteBuffer data;
	private int vertexCount;

	public TessellatorFont(@NotNull String name, int initialCapacity) {
		this.drawing = false;
		this.name = name;

		data = BufferUtils.createByteBuffer(initialCapacity);

		vao = GL41.glGenVertexArrays();
		vbo = GL41.glGenBuffers();

		GL41.glBindVertexArray(vao);
		GL41.glBindBuffer(GL41.GL_ARRAY_BUFFER, vbo);
		{
			// Each character takes 25 bytes: 8 for position, 8 for size, 1 for shift, 4 for color,
			// 2 for uv and 2 for uv size. This matches the order in which addChar writes them.
			int vertSize = 25;
			int offset = 0;
			GL41.glVertexAttribPointer(0, 2, GL41.GL_FLOAT, false, vertSize, offset); // position
			offset += 8;
			GL41.glVertexAttribPointer(1, 2, GL41.GL_FLOAT, false, vertSize, offset); // size
			offset += 8;
			GL41.glVertexAttribPointer(2, 1, GL41.GL_BYTE, false, vertSize, offset); // shift
			offset += 1;
			GL41.glVertexAttribPointer(3, 4, GL41.GL_UNSIGNED_BYTE, true, vertSize, offset); // color
			offset += 4;
			GL41.glVertexAttribPointer(4, 2, GL41.GL_UNSIGNED_BYTE, false, vertSize, offset); // uv
			offset += 2;
			GL41.glVertexAttribPointer(5, 2, GL41.GL_UNSIGNED_BYTE, false, vertSize, offset); // uv size
			offset += 2;
			// Attribute 6 has no array, so every point reads this one constant value; draw
			// replaces it with the renderer's current light index.
			GL41.glVertexAttrib1f(6, LightIndexHelper.lightIndex2i(15, 15)); // lightmapCoord
			GL41.glEnableVertexAttribArray(0);
			GL41.glEnableVertexAttribArray(1);
			GL41.glEnableVertexAttribArray(2);
			GL41.glEnableVertexAttribArray(3);
			GL41.glEnableVertexAttribArray(4);
			GL41.glEnableVertexAttribArray(5);
		}
		GL41.glBindVertexArray(0);
	}

	public void startDrawing() {
		if (this.drawing) {
			// The flag is cleared before throwing so that the next startDrawing can succeed.
			this.drawing = false;
			throw new IllegalStateException(this.name + " already drawing!");
		}

		this.drawing = true;
		this.vertexCount = 0;
		this.data.clear();
		// -1 is 0xFFFFFFFF, opaque white, which is the default color for each batch.
		this.setColor1i(-1);
	}

	public void addChar(double x, double y, double width, double height, double shift, double u, double v, double uSize, double vSize) {
		this.checkIsDrawing();
		// Reserves 64 bytes even though a character writes 25, so the buffer grows before it is
		// full.
		this.checkCanFit(64);

		this.data.putFloat((float) x);
		this.data.putFloat((float) y);
		this.data.putFloat((float) width);
		this.data.putFloat((float) height);

		// Each cast truncates to one byte. shift is read as signed. The uv bytes are read
		// unsigned, so 255 stays 255 while 256 wraps to 0.
		this.data.put((byte) shift);
		this.data.putInt(this.color);

		this.data.put((byte) u);
		this.data.put((byte) v);

		this.data.put((byte) uSize);
		this.data.put((byte) vSize);

		this.vertexCount++;
	}

	public void draw() {
		if (!this.drawing) {
			throw new IllegalStateException(this.name + " not drawing!");
		}
		// drawing is cleared even for an empty batch, so a new batch can start afterwards.
		this.drawing = false;

		if (this.vertexCount == 0) {
			return;
		}

		GL41.glBindVertexArray(this.vao);

		GL41.glBindBuffer(GL41.GL_ARRAY_BUFFER, this.vbo);
		GL41.glVertexAttrib1f(6, GLRenderer.getLightIndex()); // lightmapCoord
		// flip sets the limit to the bytes written, so only this batch is uploaded; the GL buffer
		// contents are replaced on every draw.
		GL41.glBufferData(GL41.GL_ARRAY_BUFFER, this.data.flip(), GL41.GL_STREAM_DRAW);

		GL41.glDrawArrays(DrawMode.POINTS.cap, 0, this.vertexCount);
		GL41.glBindVertexArray(0);
	}

	public void setColor1i(int argb) {
		this.checkIsDrawing();

		int a = (argb >> 24) & 0xff;
		int r = (argb >> 16) & 0xff;
		int g = (argb >>  8) & 0xff;
		int b = (argb      ) & 0xff;

		// Swaps red and blue: 0xFF112233 becomes 0xFF332211. On a little-endian machine, putInt
		// into the native-order buffer then writes the bytes as R, G, B, A, which is the order
		// attribute 3 reads.
		this.color = (a << 24) | (b << 16) | (g << 8) | r;
	}

	public void setColor2i(int rgb, int a) {
		// Only the low byte of a is kept: rgb 0x123456 with a = 128 gives 0x80123456.
		this.setColor1i((rgb & 0x00FFFFFF) | (a << 24 & 0xFF000000));
	}

	public void checkIsDrawing() {
		if (!this.drawing) {
			throw new IllegalStateException(this.name + " not drawing!");
		}
	}

	public void checkCanFit(int size) {
		if (this.data.capacity() < this.data.position() + size) {
			// Doubles the capacity once. flip and put copy the bytes written so far and leave the
			// new buffer's position right after them, so writing continues in place; the old
			// buffer is dropped.
			int newSize = this.data.capacity() * 2;
			LOGGER.info("Expanding {} Buffer ({} -> {})", this.name, this.data.capacity(), newSize);
			ByteBuffer newBuffer = BufferUtils.createByteBuffer(newSize);
			this.data.flip();
			newBuffer.put(this.data);
			this.data = newBuffer;
		}
	}
}
