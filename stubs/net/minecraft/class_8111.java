// Stand-in for Minecraft's DamageTypes: in fire, on fire, lava, hot floor, player attack, mob attack, arrow.
package net.minecraft;

public enum class_8111 { field_42335, field_42337, field_42338, field_42339, field_42320, field_42360, field_42321 }
