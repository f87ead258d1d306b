/*
 * One texture's area in the atlas, in UV units.
 */
package net.minecraft.client.render.texture.stitcher;

/**
 * An immutable UV rectangle. TextureRegistry gives each icon a 1/16 square, so slot 17 has u and v
 * minimum 0.0625 and size 0.0625.
 */
public class AtlasIcon {
	private final double uMin;
	private final double vMin;
	private final double uSize;
	private final double vSize;

	public AtlasIcon(double uMin, double vMin, double uSize, double vSize) {
		this.uMin = uMin;
		this.vMin = vMin;
		this.uSize = uSize;
		this.vSize = vSize;
	}

	public double getIconUMin() {
		return this.uMin;
	}

	public double getIconVMin() {
		return this.vMin;
	}

	public double getIconUSize() {
		return this.uSize;
	}

	public double getIconVSize() {
		return this.vSize;
	}
}
