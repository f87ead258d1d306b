/*
 * Opens one hidden GLFW window with an OpenGL 4.1 core context for the tests that need GL.
 */
package net.minecraft.client.render;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;

public class GLContext {
	/**
	 * Stays 0 until open succeeds, then stays set for the whole test run, since nothing destroys
	 * the window.
	 */
	private static long window;

	public static void open() {
		// Makes open idempotent: every test class may call it, but only the first call creates the
		// context.
		if (window != 0) {
			return;
		}
		if (!GLFW.glfwInit()) {
			throw new IllegalStateException("GLFW could not start");
		}
		GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
		GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 4);
		GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 1);
		GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_CORE_PROFILE);
		GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_FORWARD_COMPAT, GLFW.GLFW_TRUE);
		window = GLFW.glfwCreateWindow(16, 16, "test", 0, 0);
		if (window == 0) {
			throw new IllegalStateException("No OpenGL 4.1 core context");
		}
		GLFW.glfwMakeContextCurrent(window);
		// LWJGL loads GL functions for the context just made current; without this, GL calls fail.
		GL.createCapabilities();
	}
}
