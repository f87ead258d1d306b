/*
 * Terrain quads are built from four addVertex calls, which are held in scratch arrays. On the
 * fourth call one 60-byte point record is written into data. The record holds the first corner as
 * absolute floats, that corner's color, the averaged normal, and, for each corner, its UV, shade
 * and light byte. The other three corners are stored as half-float offsets from the first. The
 * state setters change the values copied into later vertices, so the caller sets state and then
 * adds vertices in groups of four between startDrawing calls. TerrainVertexConfig describes the
 * same byte layout to GL.
 */
package net.minecraft.client.render.tessellator;

import java.nio.ByteBuffer;

import net.minecraft.client.render.renderer.DrawMode;
import net.minecraft.client.render.terrain.VertexConfig;
import net.minecraft.client.render.terrain.VertexData;
import net.minecraft.core.util.helper.Color;
import net.minecraft.core.util.helper.MathHelper;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.opengl.GL41;

/**
 * Low-level terrain tessellator that packs each quad into a single compact point vertex in its vertex data.
 *
 */
@SuppressWarnings("AssignedValueIsNeverReadLocally")
public class TessellatorTerrainImpl implements TessellatorGeneral {
	/**
	 * Scratch storage for the quad being built. Each addVertex fills slot quadVertCount % 4, and
	 * all slots are packed and then reused once the fourth vertex arrives.
	 */
	private final float[] quadPoses = new float[12];
	private final float[] quadUVs = new float[8];
	private final byte[] quadNormals = new byte[12];
	private final byte[] quadLightMap = new byte[4];
	private final byte[] quadShade = new byte[4];
	private final int[] quadColors = new int[4];

	@NotNull public final TerrainVertexData data;

	// vars
	public boolean drawing;
	/**
	 * Current per-vertex state, which addVertex copies into the scratch arrays. It stays until it
	 * is changed or startDrawing resets it.
	 */
	private int color;
	private byte lightIndex;
	/**
	 * -1 as a byte is read by the unsigned shade attribute as 255.
	 */
	private byte shade = -1;
	private double textureU;
	private double textureV;
	/**
	 * The offsets are added to each position when addVertex runs. startDrawing does not reset
	 * them, so a translation carries over to the next batch.
	 */
	private double offsetX;
	private double offsetY;
	private double offsetZ;
	/**
	 * -128 to 127 normalized -1.0 to 1.0
	 */
	private byte normalX;
	private byte normalY;
	private byte normalZ;
	/**
	 * Once lockColor sets this, setColor1i is ignored until startDrawing clears it.
	 */
	private boolean lockedColor = false;
	/**
	 * Counts the vertices added in this batch. Only every fourth one produces output, so a
	 * trailing partial quad is never written.
	 */
	private int quadVertCount = 0;

	public TessellatorTerrainImpl(int bufferSize) {
		this.data = new TerrainVertexData(bufferSize);
	}

	@Override
	public void startDrawing(@NotNull DrawMode drawMode) {
		if (this.drawing) {
			this.drawing = false;
			throw new IllegalStateException("Already drawing!");
		}
		this.drawing = true;
		// data.vertexCount counts packed quads (one point each), not addVertex calls.
		this.data.vertexCount = 0;
		this.quadVertCount = 0;

		// Defaults for each batch: full light (15, 15), opaque white, UV (0, 0) and an upward
		// normal. The lock is cleared first so that a batch after a locked one starts white too.
		this.lockedColor = false;
		this.setLightmapCoord2i(15, 15);
		this.setColor4i(255, 255, 255, 255);
		this.setTextureUV(0, 0);
		this.setNormal(0, 1, 0);

		this.data.getBuffer().clear();
	}

	@Override
	public void draw() {
		throw new UnsupportedOperationException();
	}

	@Override
	public @NotNull RenderBuffer record(int vao, int vbo) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void addVertex(double x, double y, double z) {
		this.checkIsDrawing();

		final int index = this.quadVertCount % 4;

		// Upload to arrays
		this.quadPoses[index * 3    ] = (float) (this.offsetX + x);
		this.quadPoses[index * 3 + 1] = (float) (this.offsetY + y);
		this.quadPoses[index * 3 + 2] = (float) (this.offsetZ + z);

		this.quadColors[index] = this.color;

		this.quadUVs[index * 2    ] = (float) this.textureU;
		this.quadUVs[index * 2 + 1] = (float) this.textureV;

		this.quadLightMap[index] = this.lightIndex;
		this.quadShade[index] = this.shade;

		this.quadNormals[index * 3    ] = this.normalX;
		this.quadNormals[index * 3 + 1] = this.normalY;
		this.quadNormals[index * 3 + 2] = this.normalZ;

		this.quadVertCount++;

		// upload data if we have a full quad
		if (index == 3) {
			// A packed quad takes 60 bytes, so reserving 128 leaves headroom.
			this.data.resizeIfNeeded(128);
			ByteBuffer buffer = this.data.getBuffer();

			final float spX = this.quadPoses[0];
			final float spY = this.quadPoses[1];
			final float spZ = this.quadPoses[2];
			// Normals are averaged in int arithmetic, truncating toward zero: components 127, 127,
			// 0 and 0 give 63.
			final byte nX = (byte) ((this.quadNormals[0] + this.quadNormals[3] + this.quadNormals[6] + this.quadNormals[ 9]) / 4);
			final byte nY = (byte) ((this.quadNormals[1] + this.quadNormals[4] + this.quadNormals[7] + this.quadNormals[10]) / 4);
			final byte nZ = (byte) ((this.quadNormals[2] + this.quadNormals[5] + this.quadNormals[8] + this.quadNormals[11]) / 4);
			// Only the first vertex's color is written, so the whole quad shares one color and
			// alpha is dropped.
			final int color = this.quadColors[0];

			// first vertex stores its absolute position, the remaining ones are stored as offsets from it
			buffer.putFloat(spX).putFloat(spY).putFloat(spZ);
			// color as the bytes r, g, b; setColor1i stored red in the low byte
			buffer.put((byte) Color.blueFromInt(color)).put((byte) Color.greenFromInt(color)).put((byte) Color.redFromInt(color));
			// put common normal vector
			buffer.put(nX).put(nY).put(nZ);
			// put first UV
			buffer.putShort((short) (this.quadUVs[0] * 65535f)).putShort((short) (this.quadUVs[1] * 65535f));
			// Shade then light index, read by the shader as two unsigned bytes that are not
			// normalized.
			buffer.put(this.quadShade[0]).put(this.quadLightMap[0]);
			// second vertex data
			buffer.putShort(MathHelper.toHalfFloat(this.quadPoses[3] - spX)).putShort(MathHelper.toHalfFloat(this.quadPoses[4] - spY)).putShort(MathHelper.toHalfFloat(this.quadPoses[5] - spZ));
			// UVs in 0..1 become unsigned shorts: 0.5 gives 32767, and 1.0 gives 65535, stored as
			// the short -1 and read back unsigned and normalized.
			buffer.putShort((short) (this.quadUVs[2] * 65535f)).putShort((short) (this.quadUVs[3] * 65535f));
			buffer.put(this.quadShade[1]).put(this.quadLightMap[1]);
			// third vertex data
			buffer.putShort(MathHelper.toHalfFloat(this.quadPoses[6] - spX)).putShort(MathHelper.toHalfFloat(this.quadPoses[7] - spY)).putShort(MathHelper.toHalfFloat(this.quadPoses[8] - spZ));
			buffer.putShort((short) (this.quadUVs[4] * 65535f)).putShort((short) (this.quadUVs[5] * 65535f));
			buffer.put(this.quadShade[2]).put(this.quadLightMap[2]);
			// fourth vertex data
			buffer.putShort(MathHelper.toHalfFloat(this.quadPoses[9] - spX)).putShort(MathHelper.toHalfFloat(this.quadPoses[10] - spY)).putShort(MathHelper.toHalfFloat(this.quadPoses[11] - spZ));
			buffer.putShort((short) (this.quadUVs[6] * 65535f)).putShort((short) (this.quadUVs[7] * 65535f));
			buffer.put(this.quadShade[3]).put(this.quadLightMap[3]);

			// Counted only after all four corners are written, so the count always matches the
			// number of complete records.
			this.data.vertexCount++;
		}
	}

	@Override
	public void setTextureUV(double u, double v) {
		this.checkIsDrawing();
		this.textureU = u;
		this.textureV = v;
	}

	@Override
	public void setLightmapCoord1i(int lightIndex) {
		this.checkIsDrawing();
		// Only the low 8 bits of the index are kept.
		this.lightIndex = (byte) lightIndex;
	}

	@Override
	public void setColor1i(int argb) {
		this.checkIsDrawing();

		if (this.lockedColor) {
			return;
		}

		int a = (argb >> 24) & 0xff;
		int r = (argb >> 16) & 0xff;
		int g = (argb >>  8) & 0xff;
		int b = (argb      ) & 0xff;

		this.color = (a << 24) | (b << 16) | (g << 8) | r;
	}

	@Override
	public void lockColor() {
		this.checkIsDrawing();
		this.lockedColor = true;
	}

	@Override
	public void setTranslation(double x, double y, double z) {
		this.offsetX = x;
		this.offsetY = y;
		this.offsetZ = z;
	}

	@Override
	public void offsetTranslation(double x, double y, double z) {
		this.offsetX += x;
		this.offsetY += y;
		this.offsetZ += z;
	}

	private void checkIsDrawing() {
		if (!this.drawing) {
			throw new IllegalStateException("Not drawing!");
		}
	}

	@Override
	public void setNormal(float x, float y, float z) {
		this.checkIsDrawing();
		// Components from -1 to 1 map to -127 to 127. Larger values wrap in the byte cast; for
		// example, 1.5 becomes 190 and then -66.
		this.normalX = (byte) (x * 127.0f);
		this.normalY = (byte) (y * 127.0f);
		this.normalZ = (byte) (z * 127.0f);
	}

	private int getUncompressVertexSize() {
		int size = 0;
		size += 12; // pos
		size += 4; // color
		size += 8; // normal vector
		size += 1;
		size += 3; // extra data
		return size;
	}

	@Override
	public void setShade1i(int shade) {
		this.checkIsDrawing();

		// Only the low 8 bits are kept, and the value is read back unsigned.
		this.shade = (byte) shade;
	}

	/**
	 * Holds the packed quad records, bound to the terrain point layout.
	 */
	public static class TerrainVertexData extends VertexData<TerrainVertexConfig> {
		public TerrainVertexData(int size) {
			super(new TerrainVertexConfig(), size);
		}
	}

	/**
	 * Layout with no state: copy returns the same instance, and every instance compares equal to
	 * every other.
	 */
	public static class TerrainVertexConfig implements VertexConfig<TerrainVertexConfig> {
		@Override
		public @NotNull DrawMode drawMode() {
			// One point is drawn per quad.
			return DrawMode.POINTS;
		}

		/**
		 * Enable and bind vao & vbo, in the assumed render order
		 */
		@Override
		public void enable(int vao, int vbo) {
			GL41.glBindVertexArray(vao);
			GL41.glBindBuffer(GL41.GL_ARRAY_BUFFER, vbo);

			int vertexSize = this.getVertexSize();
			int offset = 0;

			// Attributes 0 to 4 describe the first corner and the shared data (24 bytes). Each of
			// the groups 5 to 7, 8 to 10 and 11 to 13 adds one corner's half-float offset, UV and
			// shade/light (12 bytes each), for 60 bytes in all, matching what addVertex writes.
			GL41.glVertexAttribPointer(0, 3, GL41.GL_FLOAT, false, vertexSize, offset); // pos
			offset += 12;
			GL41.glVertexAttribPointer(1, 3, GL41.GL_UNSIGNED_BYTE, true, vertexSize, offset); // color
			offset += 3;
			GL41.glVertexAttribPointer(2, 3, GL41.GL_BYTE, true, vertexSize, offset); // normal vector
			offset += 3;
			GL41.glVertexAttribPointer(3, 2, GL41.GL_UNSIGNED_SHORT, true, vertexSize, offset); // uv split
			offset += 4;
			GL41.glVertexAttribPointer(4, 2, GL41.GL_UNSIGNED_BYTE, false, vertexSize, offset); // extra data
			offset += 2;
			GL41.glVertexAttribPointer(5, 3, GL41.GL_HALF_FLOAT, false, vertexSize, offset); // aPos2-4: extra vertices
			offset += 6;
			GL41.glVertexAttribPointer(6, 2, GL41.GL_UNSIGNED_SHORT, true, vertexSize, offset); // uv split
			offset += 4;
			GL41.glVertexAttribPointer(7, 2, GL41.GL_UNSIGNED_BYTE, false, vertexSize, offset); // extra data
			offset += 2;
			GL41.glVertexAttribPointer(8, 3, GL41.GL_HALF_FLOAT, false, vertexSize, offset); // aPos2-4: extra vertices
			offset += 6;
			GL41.glVertexAttribPointer(9, 2, GL41.GL_UNSIGNED_SHORT, true, vertexSize, offset); // uv split
			offset += 4;
			GL41.glVertexAttribPointer(10, 2, GL41.GL_UNSIGNED_BYTE, false, vertexSize, offset); // extra data
			offset += 2;
			GL41.glVertexAttribPointer(11, 3, GL41.GL_HALF_FLOAT, false, vertexSize, offset); // aPos2-4: extra vertices
			offset += 6;
			GL41.glVertexAttribPointer(12, 2, GL41.GL_UNSIGNED_SHORT, true, vertexSize, offset); // uv split
			offset += 4;
			GL41.glVertexAttribPointer(13, 2, GL41.GL_UNSIGNED_BYTE, false, vertexSize, offset); // extra data
			offset += 2;
			assert offset == vertexSize;

			GL41.glEnableVertexAttribArray(0);
			GL41.glEnableVertexAttribArray(1);
			GL41.glEnableVertexAttribArray(2);
			GL41.glEnableVertexAttribArray(3);
			GL41.glEnableVertexAttribArray(4);
			GL41.glEnableVertexAttribArray(5);
			GL41.glEnableVertexAttribArray(6);
			GL41.glEnableVertexAttribArray(7);
			GL41.glEnableVertexAttribArray(8);
			GL41.glEnableVertexAttribArray(9);
			GL41.glEnableVertexAttribArray(10);
			GL41.glEnableVertexAttribArray(11);
			GL41.glEnableVertexAttribArray(12);
			GL41.glEnableVertexAttribArray(13);
		}

		@Override
		public void disable() {
			GL41.glDisableVertexAttribArray(0);
			GL41.glDisableVertexAttribArray(1);
			GL41.glDisableVertexAttribArray(2);
			GL41.glDisableVertexAttribArray(3);
			GL41.glDisableVertexAttribArray(4);
			GL41.glDisableVertexAttribArray(5);
			GL41.glDisableVertexAttribArray(6);
			GL41.glDisableVertexAttribArray(7);
			GL41.glDisableVertexAttribArray(8);
			GL41.glDisableVertexAttribArray(9);
			GL41.glDisableVertexAttribArray(10);
			GL41.glDisableVertexAttribArray(11);
			GL41.glDisableVertexAttribArray(12);
			GL41.glDisableVertexAttribArray(13);
			// Unbinding the buffer and vertex array keeps this layout from leaking into later GL
			// calls.
			GL41.glBindBuffer(GL41.GL_ARRAY_BUFFER, 0);
			GL41.glBindVertexArray(0);
		}

		/**
		 * @return size in bytes the object takes per vertex in the vbo
		 */
		@Override
		public int getVertexSize() {
			// 22 bytes for the first corner, plus 2 for its shade and light, then 12 for each
			// remaining corner: 24 + 3 × 12 = 60.
			int size = 0;

			size += 12; // pos
			size += 3; // color
			size += 3; // normal vector
			size += 4; // uv map

			// extra vertex data
			size += 2;
			size += 6;
			size += 4;
			size += 2;
			size += 6;
			size += 4;
			size += 2;
			size += 6;
			size += 4;
			size += 2;
			return size;
		}

		@Override
		public @NotNull TerrainVertexConfig copy() {
			// The config holds no state, so sharing one instance is enough.
			return this;
		}

		@SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
		@Override
		public boolean equals(Object obj) {
			return obj instanceof TerrainVertexConfig;
		}
	}
}
