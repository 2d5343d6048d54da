// Plain stand-in for Minecraft: the frames of a particle, read from assets/<ns>/particles/<name>.json.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public interface SpriteSet {
    /** The frame for a particle of this age, the frames spread evenly over its lifetime. */
    TextureAtlasSprite get(int age, int lifetime);
}
