/*
 * A kind of block, defined by the logic object it holds.
 */
package net.minecraft.core.block;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Block<T> {
	@NotNull public final T logic;

	public Block(@NotNull T logic) {
		this.logic = logic;
	}

	public static boolean hasLogicClass(@Nullable Block<?> block, @NotNull Class<?> logicClass) {
		return block != null && logicClass.isInstance(block.logic);
	}
}
