/*
 * The vertex array and buffer that a recorded batch was uploaded to.
 */
package net.minecraft.client.render.tessellator;

public record RenderBuffer(int vao, int vbo) {
}
