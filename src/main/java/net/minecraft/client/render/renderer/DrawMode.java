/*
 * The primitive kinds that tessellators draw, each with its GL constant.
 */
package net.minecraft.client.render.renderer;

import org.lwjgl.opengl.GL41;

public enum DrawMode {
	POINTS(GL41.GL_POINTS);

	public final int cap;

	DrawMode(int cap) {
		this.cap = cap;
	}
}
