/*
 * The vertex state and calls common to tessellators. The caller sets state, then adds vertices
 * between startDrawing and draw or record.
 */
package net.minecraft.client.render.tessellator;

import net.minecraft.client.render.renderer.DrawMode;
import net.minecraft.core.util.helper.LightIndexHelper;

import org.jetbrains.annotations.NotNull;

public interface TessellatorGeneral {
	void startDrawing(@NotNull DrawMode drawMode);

	void draw();

	@NotNull RenderBuffer record(int vao, int vbo);

	void addVertex(double x, double y, double z);

	void setTextureUV(double u, double v);

	void setLightmapCoord1i(int lightIndex);

	default void setLightmapCoord2i(int blockLight, int skyLight) {
		this.setLightmapCoord1i(LightIndexHelper.lightIndex2i(blockLight, skyLight));
	}

	void setColor1i(int argb);

	default void setColor4i(int r, int g, int b, int a) {
		this.setColor1i((a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF));
	}

	void lockColor();

	void setTranslation(double x, double y, double z);

	void offsetTranslation(double x, double y, double z);

	void setNormal(float x, float y, float z);

	void setShade1i(int shade);
}
