/*
 * The logic shared by all leaf blocks; particles test for it to fall through foliage.
 */
package net.minecraft.core.block;

public class BlockLogicLeavesBase {
}
