// Stand-in for Minecraft's SoundEvents (generic explosion).
package net.minecraft;

public enum class_3417 { field_15152 }
