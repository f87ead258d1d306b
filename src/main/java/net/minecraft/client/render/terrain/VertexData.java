/*
 * Vertex records of one layout in a direct, native-order buffer that grows as records are added.
 */
package net.minecraft.client.render.terrain;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.BufferUtils;

public class VertexData<T extends VertexConfig<T>> {
	@NotNull public final T config;
	public int vertexCount;
	@NotNull private ByteBuffer buffer;

	public VertexData(@NotNull T config, int size) {
		this.config = config;
		this.buffer = BufferUtils.createByteBuffer(size);
	}

	public @NotNull ByteBuffer getBuffer() {
		return this.buffer;
	}

	/**
	 * Grows the buffer when fewer than bytes remain, keeping what was written and the position
	 * after it.
	 */
	public void resizeIfNeeded(int bytes) {
		if (this.buffer.remaining() < bytes) {
			ByteBuffer newBuffer = BufferUtils.createByteBuffer(Math.max(this.buffer.capacity() * 2, this.buffer.position() + bytes));
			this.buffer = newBuffer.put(this.buffer.flip());
		}
	}
}
