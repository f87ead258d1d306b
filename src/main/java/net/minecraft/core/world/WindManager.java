/*
 * The wind of a world: a direction, as a fraction of a full turn, and a strength, both given when
 * it is made and the same at every position.
 */
package net.minecraft.core.world;

public class WindManager {
	private final float direction;
	private final float intensity;

	public WindManager(float direction, float intensity) {
		this.direction = direction;
		this.intensity = intensity;
	}

	public float getWindDirection(World world, float x, float y, float z) {
		return this.direction;
	}

	public float getWindIntensity(World world, float x, float y, float z) {
		return this.intensity;
	}
}
