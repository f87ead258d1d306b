/*
 * Describes one vertex layout to GL: how its records are drawn and which attributes read them.
 */
package net.minecraft.client.render.terrain;

import net.minecraft.client.render.renderer.DrawMode;

import org.jetbrains.annotations.NotNull;

public interface VertexConfig<T> {
	@NotNull DrawMode drawMode();

	void enable(int vao, int vbo);

	void disable();

	int getVertexSize();

	@NotNull T copy();
}
