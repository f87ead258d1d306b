/*
 * Plays the game client's part for each job of the library, in a hidden GLFW window with an
 * OpenGL 4.1 core context, and prints what came back.
 */
import java.nio.ByteBuffer;
import java.util.Arrays;

import net.minecraft.client.render.block.color.BlockColor;
import net.minecraft.client.render.block.color.BlockColorDispatcher;
import net.minecraft.client.render.particle.ParticleLeaf;
import net.minecraft.client.render.renderer.DrawMode;
import net.minecraft.client.render.tessellator.TessellatorFont;
import net.minecraft.client.render.tessellator.TessellatorParticle;
import net.minecraft.client.render.tessellator.TessellatorTerrainImpl;
import net.minecraft.core.block.Block;
import net.minecraft.core.block.BlockLogicLeavesBase;
import net.minecraft.core.world.WindManager;
import net.minecraft.core.world.World;
import net.minecraft.core.world.WorldType;
import net.minecraft.core.world.pos.TilePos;

import org.lwjgl.BufferUtils;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL41;

public class RenderExample {
	/**
	 * GL setup must finish before font and terrain, which call GL directly; leaf only fills a
	 * client-side buffer.
	 */
	public static void main(String[] args) {
		// exec:java runs inside Maven, whose logger -q quiets; the font's "Expanding" line stays at info.
		System.setProperty("org.slf4j.simpleLogger.log.net.minecraft", "info");
		if (!GLFW.glfwInit()) {
			throw new IllegalStateException("GLFW could not start");
		}
		// Hidden, with a forward-compatible core profile, the combination macOS needs before it
		// grants a 4.1 context.
		GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
		GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 4);
		GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 1);
		GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_CORE_PROFILE);
		GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_FORWARD_COMPAT, GLFW.GLFW_TRUE);
		long window = GLFW.glfwCreateWindow(64, 64, "RenderExample", 0, 0);
		if (window == 0) {
			throw new IllegalStateException("No OpenGL 4.1 core context");
		}
		GLFW.glfwMakeContextCurrent(window);
		// LWJGL loads GL functions for the context made current above; GL41 calls before this
		// fail.
		GL.createCapabilities();
		System.out.println("GL " + GL41.glGetString(GL41.GL_VERSION));

		font();
		terrain();
		leaf();

		GLFW.glfwDestroyWindow(window);
		GLFW.glfwTerminate();
	}

	private static void font() {
		System.out.println("== Font");
		TessellatorFont font = new TessellatorFont("Example", 64);
		font.startDrawing();
		// Alpha comes from the low byte of the second argument, so glyphs 0 to 2 read back
		// 3366CC80; from glyph 3 the ARGB 0xFF112233 reads back 112233FF.
		font.setColor2i(0x3366CC, 0x80);
		String word = "Leaves";
		for (int i = 0; i < word.length(); i++) {
			if (i == 3) {
				font.setColor1i(0xFF112233);
			}
			// Glyphs are 8 apart; uv picks the char code's 16-pixel cell in a 16-by-16 grid, so
			// 'L' (76) gets u 192, v 64.
			font.addChar(i * 8, 0, 8, 8, 1, word.charAt(i) % 16 * 16, word.charAt(i) / 16 * 16, 16, 16);
		}
		font.draw();
		// draw leaves the font's VBO bound to GL_ARRAY_BUFFER.
		ByteBuffer vbo = BufferUtils.createByteBuffer(word.length() * 25);
		GL41.glGetBufferSubData(GL41.GL_ARRAY_BUFFER, 0, vbo);
		System.out.println("glyphs: " + word.length() + ", glGetError: " + GL41.glGetError());
		for (int i = 0; i < 4; i++) {
			int at = i * 25;
			// Each record holds four floats, a shift byte, R, G, B, A, then u, v and their sizes
			// as bytes. The buffer is native order, so on little-endian hardware getInt reverses
			// the color and reverseBytes restores RRGGBBAA.
			System.out.printf("glyph %d: pos %.0f,%.0f size %.0f,%.0f shift %d rgba %08X uv %d,%d uvSize %d,%d%n", i,
				vbo.getFloat(at), vbo.getFloat(at + 4), vbo.getFloat(at + 8), vbo.getFloat(at + 12), vbo.get(at + 16),
				Integer.reverseBytes(vbo.getInt(at + 17)), vbo.get(at + 21) & 0xFF, vbo.get(at + 22) & 0xFF, vbo.get(at + 23) & 0xFF, vbo.get(at + 24) & 0xFF);
		}
		// The first draw ended the batch, so this one throws.
		try {
			font.draw();
		} catch (IllegalStateException e) {
			System.out.println("draw outside a batch: " + e.getMessage());
		}
	}

	private static void terrain() {
		System.out.println("== Terrain");
		TessellatorTerrainImpl t = new TessellatorTerrainImpl(64);
		t.startDrawing(DrawMode.POINTS);
		double[][] corners = {{0, 0, 0}, {1, 0, 0}, {1, 0, 1}, {0, 0, 1}};
		for (int quad = 0; quad < 2; quad++) {
			for (double[] c : corners) {
				// Translation is added to each position, so quad 1 sits one higher and the first
				// record starts at 16, 64, 32.
				t.setTranslation(16, 64 + quad, 32);
				t.setColor4i(200, 100, 50, 255);
				t.setNormal(0, 1, 0);
				t.setLightmapCoord2i(12, 15);
				t.setShade1i(220);
				// The terrain test scales uv by 65535 into shorts, so 0.5 is stored as 32767.
				t.setTextureUV(c[0] * 0.5, c[2] * 0.25);
				t.addVertex(c[0], c[1], c[2]);
			}
		}
		// A lone vertex completes no quad and writes nothing, leaving 2 records, 120 bytes.
		t.addVertex(5, 5, 5);
		ByteBuffer b = t.data.getBuffer();
		System.out.println("vertexCount: " + t.data.vertexCount + ", bytes: " + b.position());
		System.out.printf("first record: pos %.1f,%.1f,%.1f rgb %d,%d,%d normal %d,%d,%d uv %d,%d shade %d light %d%n",
			b.getFloat(0), b.getFloat(4), b.getFloat(8), b.get(12) & 0xFF, b.get(13) & 0xFF, b.get(14) & 0xFF,
			b.get(15), b.get(16), b.get(17), b.getShort(18) & 0xFFFF, b.getShort(20) & 0xFFFF, b.get(22) & 0xFF, b.get(23) & 0xFF);
		// Corners 2 to 4 are half-float offsets from corner 1, here 1,0,0 then 1,0,1 then 0,0,1,
		// each 12 bytes after the last, starting at byte 24.
		for (int corner = 0; corner < 3; corner++) {
			int at = 24 + corner * 12;
			System.out.printf("  offset %d: %.1f,%.1f,%.1f uv %d,%d%n", corner + 2,
				half(b.getShort(at)), half(b.getShort(at + 2)), half(b.getShort(at + 4)), b.getShort(at + 6) & 0xFFFF, b.getShort(at + 8) & 0xFFFF);
		}

		int vao = GL41.glGenVertexArrays();
		int vbo = GL41.glGenBuffers();
		GL41.glBindBuffer(GL41.GL_ARRAY_BUFFER, vbo);
		// flip limits the upload to the bytes written.
		GL41.glBufferData(GL41.GL_ARRAY_BUFFER, b.flip(), GL41.GL_STATIC_DRAW);
		TessellatorTerrainImpl.TerrainVertexConfig config = t.data.config;
		config.enable(vao, vbo);
		// One point per 60-byte record: the count is records, not corners.
		GL41.glDrawArrays(config.drawMode().cap, 0, t.data.vertexCount);
		System.out.println("stride: " + GL41.glGetVertexAttribi(13, GL41.GL_VERTEX_ATTRIB_ARRAY_STRIDE)
			+ ", attribute 13 offset: " + GL41.glGetVertexAttribPointer(13, GL41.GL_VERTEX_ATTRIB_ARRAY_POINTER));
		config.disable();
		System.out.println("glGetError: " + GL41.glGetError());
	}

	private static void leaf() {
		System.out.println("== Leaf");
		World world = new World(new WorldType(new WindManager(0.25F, 0.1F)));
		Block<BlockLogicLeavesBase> leaves = new Block<>(new BlockLogicLeavesBase());
		TilePos leafTile = new TilePos(0, 66, 0);
		TilePos stoneTile = new TilePos(0, 64, 0);
		world.setBlockTypeAndData(leafTile, leaves, 0);
		world.setBlockTypeAndData(stoneTile, new Block<>(new Object()), 0);
		BlockColorDispatcher.getInstance().addDispatch(leaves, new BlockColor(0xFF8000));

		ParticleLeaf leaf = new ParticleLeaf(world, 0.5, 66.5, 0.5, 1, 1, 1).init(leafTile);
		System.out.printf("color: %.3f %.3f %.3f%n", leaf.rCol, leaf.gCol, leaf.bCol);
		// Stops on landing or expiry; the leaf falls through its leaf tile and lands at y 65, the
		// stone's top face.
		for (int tick = 1; !leaf.onGround && !leaf.removed; tick++) {
			leaf.tick();
			if (tick % 5 == 0 || leaf.onGround) {
				System.out.printf("tick %d: pos %.3f,%.3f,%.3f velocity %.4f,%.4f,%.4f onGround %b%n",
					tick, leaf.x, leaf.y, leaf.z, leaf.xd, leaf.yd, leaf.zd, leaf.onGround);
			}
		}
		TessellatorParticle particles = new TessellatorParticle(64);
		leaf.render(particles, 0.5F);
		ByteBuffer r = particles.getBuffer();
		System.out.printf("record: pos %.3f,%.3f,%.3f size %.3f uv %.4f,%.4f uvSize %.4f,%.4f rgba %d,%d,%d,%d light %d%n",
			r.getFloat(0), r.getFloat(4), r.getFloat(8), r.getFloat(12), r.getFloat(16), r.getFloat(20), r.getFloat(24), r.getFloat(28),
			r.get(32) & 0xFF, r.get(33) & 0xFF, r.get(34) & 0xFF, r.get(35) & 0xFF, r.get(36) & 0xFF);

		// A leaf started in a tile with no leaf block is removed by init, as the particle test
		// expects.
		ParticleLeaf onStone = new ParticleLeaf(world, 0.5, 64.5, 0.5, 0, 0, 0).init(stoneTile);
		System.out.println("init on stone, removed: " + onStone.removed);
	}

	/**
	 * Decodes IEEE 754 binary16: sign bit 15, exponent bits 10 to 14 biased by 15, 10 mantissa
	 * bits; exponent 0 is subnormal in steps of 2^-24. So 0x3C00 is 1.0.
	 */
	private static float half(short bits) {
		int exponent = bits >> 10 & 0x1F;
		float magnitude = exponent == 0 ? (bits & 0x3FF) * 0x1p-24F : (1 + (bits & 0x3FF) / 1024F) * (float) Math.pow(2, exponent - 15);
		return bits < 0 ? -magnitude : magnitude;
	}
}
