/*
 * Maps each block to its tint. A block with none registered, and air (null), are white.
 */
package net.minecraft.client.render.block.color;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.block.Block;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BlockColorDispatcher {
	/**
	 * One registry shared by every caller, so entries added anywhere, tests included, stay for the
	 * whole run.
	 */
	private static final BlockColorDispatcher INSTANCE = new BlockColorDispatcher();
	private static final BlockColor WHITE = new BlockColor(0xFFFFFF);

	/**
	 * Keyed by Block identity, since Block does not override equals or hashCode.
	 */
	private final Map<Block<?>, BlockColor> dispatches = new HashMap<>();

	public static @NotNull BlockColorDispatcher getInstance() {
		return INSTANCE;
	}

	public void addDispatch(@NotNull Block<?> block, @NotNull BlockColor color) {
		this.dispatches.put(block, color);
	}

	public @NotNull BlockColor getDispatch(@Nullable Block<?> block) {
		// A null key finds no entry and gets WHITE, as does any unregistered block.
		return this.dispatches.getOrDefault(block, WHITE);
	}
}
