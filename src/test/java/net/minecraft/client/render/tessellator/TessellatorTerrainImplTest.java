/*
 * Terrain: the 60-byte record packed from one quad, the colour lock, and the layout given to GL.
 */
package net.minecraft.client.render.tessellator;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;

import net.minecraft.client.render.GLContext;
import net.minecraft.client.render.renderer.DrawMode;

import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL41;

class TessellatorTerrainImplTest {
	private static void quad(TessellatorTerrainImpl t) {
		for (int i = 0; i < 4; i++) {
			t.addVertex(0, 0, 0);
		}
	}

	/**
	 * R, G and B of a record are bytes 12 to 14 of its 60 bytes.
	 */
	private static int[] rgb(TessellatorTerrainImpl t, int record) {
		ByteBuffer b = t.data.getBuffer();
		return new int[] {b.get(record * 60 + 12) & 0xFF, b.get(record * 60 + 13) & 0xFF, b.get(record * 60 + 14) & 0xFF};
	}

	@Test
	void oneQuadPacksIntoOneRecordAndAPartialQuadWritesNothing() {
		TessellatorTerrainImpl t = new TessellatorTerrainImpl(64);
		t.startDrawing(DrawMode.POINTS);
		t.setTranslation(10, 20, 30);
		t.setColor4i(200, 100, 50, 7);
		// Block 3 and sky 12 pack as 12 << 4 | 3 = 0xC3, the light byte expected in every corner.
		t.setLightmapCoord2i(3, 12);
		double[][] corners = {{0, 0, 0}, {1, 0, 0}, {1, 2, 0}, {0.5, 0, -1}};
		for (int i = 0; i < 4; i++) {
			// Corners 0 and 1 face +x, and corners 2 and 3 face +y; the record's normal bytes are
			// expected as 63, 63, 0.
			t.setNormal(i < 2 ? 1 : 0, i < 2 ? 0 : 1, 0);
			t.setShade1i(200 + i);
			t.setTextureUV(i * 0.25, 0.5);
			t.addVertex(corners[i][0], corners[i][1], corners[i][2]);
		}
		// Two vertices of an unfinished quad must leave the count at 1 and the position at 60.
		t.addVertex(9, 9, 9);
		t.addVertex(9, 9, 9);

		ByteBuffer b = t.data.getBuffer();
		assertEquals(1, t.data.vertexCount);
		assertEquals(60, b.position());
		assertArrayEquals(new float[] {10, 20, 30}, new float[] {b.getFloat(0), b.getFloat(4), b.getFloat(8)});
		assertArrayEquals(new int[] {200, 100, 50}, rgb(t, 0));
		assertArrayEquals(new byte[] {63, 63, 0}, new byte[] {b.get(15), b.get(16), b.get(17)});
		// Each corner: uv as unsigned shorts, shade, light (sky 12 << 4 | block 3).
		short[] halfOffsets = {0x3C00, 0, 0, 0x3C00, 0x4000, 0, 0x3800, 0, (short) 0xBC00};
		// Corner 0's uv starts at byte 18; later corners take 12 bytes each from byte 24: three
		// half-float offsets, then uv at 30, 42 and 54.
		for (int i = 0; i < 4; i++) {
			int at = i == 0 ? 18 : 12 + i * 12 + 6;
			// u is i × 0.25 scaled by 65535 and truncated: 16383, 32767, then 49151, which the
			// short cast wraps to -16385.
			assertEquals((short) (i * 0.25 * 65535), b.getShort(at));
			assertEquals(32767, b.getShort(at + 2));
			assertEquals(200 + i, b.get(at + 4) & 0xFF);
			assertEquals(0xC3, b.get(at + 5) & 0xFF);
			if (i > 0) {
				for (int axis = 0; axis < 3; axis++) {
					// Offsets from corner 0: 0x3C00 is 1.0, 0x4000 is 2.0, 0x3800 is 0.5 and
					// 0xBC00 is -1.0, matching 1,0,0 then 1,2,0 then 0.5,0,-1.
					assertEquals(halfOffsets[(i - 1) * 3 + axis], b.getShort(at - 6 + axis * 2));
				}
			}
		}
	}

	@Test
	void lockedColourHoldsUntilTheNextBatch() {
		TessellatorTerrainImpl t = new TessellatorTerrainImpl(256);
		t.startDrawing(DrawMode.POINTS);
		t.setColor4i(1, 2, 3, 255);
		// After lockColor, later setColor calls in the batch have no effect.
		t.lockColor();
		t.setColor4i(9, 9, 9, 255);
		quad(t);
		assertArrayEquals(new int[] {1, 2, 3}, rgb(t, 0));

		// Ends the batch without drawing, so startDrawing does not throw; the new batch starts at
		// record 0, white and unlocked.
		t.drawing = false;
		t.startDrawing(DrawMode.POINTS);
		quad(t);
		assertArrayEquals(new int[] {255, 255, 255}, rgb(t, 0));
		t.setColor4i(4, 5, 6, 255);
		quad(t);
		assertArrayEquals(new int[] {4, 5, 6}, rgb(t, 1));
	}

	@Test
	void configGivesGLTheRecordLayoutAndDisableUnbindsIt() {
		GLContext.open();
		TessellatorTerrainImpl.TerrainVertexConfig config = new TessellatorTerrainImpl(64).data.config;
		int vao = GL41.glGenVertexArrays();
		config.enable(vao, GL41.glGenBuffers());
		assertEquals(60, GL41.glGetVertexAttribi(13, GL41.GL_VERTEX_ATTRIB_ARRAY_STRIDE));
		// Byte 58 of each 60-byte record is where the fourth corner's shade byte lies in the
		// layout above.
		assertEquals(58, GL41.glGetVertexAttribPointer(13, GL41.GL_VERTEX_ATTRIB_ARRAY_POINTER));
		assertEquals(GL41.GL_TRUE, GL41.glGetVertexAttribi(13, GL41.GL_VERTEX_ATTRIB_ARRAY_ENABLED));

		config.disable();
		assertEquals(0, GL41.glGetInteger(GL41.GL_VERTEX_ARRAY_BINDING));
		assertEquals(0, GL41.glGetInteger(GL41.GL_ARRAY_BUFFER_BINDING));
		GL41.glBindVertexArray(vao);
		// disable also turns attribute 13 off inside the vertex array itself.
		assertEquals(GL41.GL_FALSE, GL41.glGetVertexAttribi(13, GL41.GL_VERTEX_ATTRIB_ARRAY_ENABLED));
		GL41.glBindVertexArray(0);
		assertEquals(GL41.GL_NO_ERROR, GL41.glGetError());
	}
}
