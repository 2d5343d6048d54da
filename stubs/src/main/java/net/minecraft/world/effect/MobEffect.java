// Plain stand-in for Minecraft: a status effect (held with a countdown; it has no action here).
package net.minecraft.world.effect;

public record MobEffect(String name) {
}
