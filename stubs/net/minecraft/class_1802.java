// Stand-in for Minecraft's Items (the totem of undying).
package net.minecraft;

public enum class_1802 { field_8288 }
