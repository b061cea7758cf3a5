// Stand-in for Minecraft's ParticleTypes (explosion, crit).
package net.minecraft;

public enum class_2398 { field_11236, field_11205 }
