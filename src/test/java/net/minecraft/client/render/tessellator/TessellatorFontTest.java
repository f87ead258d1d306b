/*
 * Font batches: the bytes each glyph leaves in the VBO, the batch order and buffer growth.
 */
package net.minecraft.client.render.tessellator;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;

import net.minecraft.client.render.GLContext;
import net.minecraft.client.render.renderer.GLRenderer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL41;

class TessellatorFontTest {
	@BeforeAll
	static void openGL() {
		GLContext.open();
	}

	/** Reads back the VBO that draw left bound to GL_ARRAY_BUFFER. */
	private static ByteBuffer drawn(int glyphs) {
		// 25 bytes per glyph, read from offset 0 of whatever buffer is bound to GL_ARRAY_BUFFER.
		ByteBuffer vbo = BufferUtils.createByteBuffer(glyphs * 25);
		GL41.glGetBufferSubData(GL41.GL_ARRAY_BUFFER, 0, vbo);
		return vbo;
	}

	/**
	 * Copies count bytes as unsigned values, so 0xFF compares as 255 and not -1.
	 */
	private static int[] bytes(ByteBuffer b, int from, int count) {
		int[] out = new int[count];
		for (int i = 0; i < count; i++) {
			out[i] = b.get(from + i) & 0xFF;
		}
		return out;
	}

	@Test
	void batchUploadsEachGlyphWithItsColourAndTheRenderersLight() {
		TessellatorFont font = new TessellatorFont("Test", 256);
		font.startDrawing();
		// Color 0x445566 with alpha from the low byte of 0x180, that is 0x80.
		font.setColor2i(0x445566, 0x180);
		// Shift -1 is stored as byte 0xFF, u 255 as 0xFF, and v 256 wraps to 0x00, as the expected
		// bytes show.
		font.addChar(1, 2, 3, 4, -1, 255, 256, 5, 6);
		font.setColor1i(0xFF112233);
		font.addChar(7, 8, 9, 10, 2, 11, 12, 13, 14);
		// Set after both glyphs but before draw; the test expects it in constant vertex attribute
		// 6, not in the records.
		GLRenderer.setLightIndex(0x5A);
		font.draw();

		ByteBuffer b = drawn(2);
		assertArrayEquals(new float[] {1, 2, 3, 4}, new float[] {b.getFloat(0), b.getFloat(4), b.getFloat(8), b.getFloat(12)});
		// Bytes 16 to 24 hold shift, R, G, B, A, u, v, u size and v size.
		assertArrayEquals(new int[] {0xFF, 0x44, 0x55, 0x66, 0x80, 0xFF, 0x00, 5, 6}, bytes(b, 16, 9));
		assertArrayEquals(new float[] {7, 8, 9, 10}, new float[] {b.getFloat(25), b.getFloat(29), b.getFloat(33), b.getFloat(37)});
		assertArrayEquals(new int[] {2, 0x11, 0x22, 0x33, 0xFF, 11, 12, 13, 14}, bytes(b, 41, 9));
		float[] light = new float[4];
		GL41.glGetVertexAttribfv(6, GL41.GL_CURRENT_VERTEX_ATTRIB, light);
		assertEquals(0x5A, light[0]);
		assertEquals(GL41.GL_NO_ERROR, GL41.glGetError());
	}

	@Test
	void callsOutsideABatchThrowAndADoubleStartResets() {
		TessellatorFont font = new TessellatorFont("Test", 64);
		assertThrows(IllegalStateException.class, () -> font.addChar(0, 0, 0, 0, 0, 0, 0, 0, 0));
		assertThrows(IllegalStateException.class, () -> font.setColor1i(0));
		assertThrows(IllegalStateException.class, font::draw);
		font.startDrawing();
		font.draw();
		font.startDrawing();
		// A second start without draw throws, yet leaves the font able to start again at once.
		assertThrows(IllegalStateException.class, font::startDrawing);
		font.startDrawing();
		font.addChar(0, 0, 0, 0, 0, 0, 0, 0, 0);
		font.draw();
	}

	@Test
	void growingKeepsEveryGlyph() {
		// 64 bytes hold two 25-byte glyphs, so ten glyphs force the buffer to grow several times.
		TessellatorFont font = new TessellatorFont("Test", 64);
		font.startDrawing();
		for (int i = 0; i < 10; i++) {
			font.addChar(i, 0, 0, 0, 0, i, 0, 0, 0);
		}
		font.draw();
		ByteBuffer b = drawn(10);
		for (int i = 0; i < 10; i++) {
			assertEquals(i, b.getFloat(i * 25));
			// Byte 21 is u; x and u both equal i, so a lost or shifted glyph shows.
			assertEquals(i, b.get(i * 25 + 21));
		}
	}
}
