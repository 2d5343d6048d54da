// Plain stand-in for Minecraft: a particle drawn as a sized quad with a sprite.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class TextureSheetParticle extends Particle {
    /**
     * Every particle starts at this fixed size here; Minecraft gives each a random size.
     */
    protected float quadSize = 0.1F;
    protected TextureAtlasSprite sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    public float getQuadSize(float partialTick) {
        return this.quadSize;
    }

    public void setSpriteFromAge(SpriteSet sprites) {
        if (!this.removed) {
            this.sprite = sprites.get(this.age, this.lifetime);
        }
    }

    protected float getU0() {
        return this.sprite.getU0();
    }

    protected float getU1() {
        return this.sprite.getU1();
    }

    protected float getV0() {
        return this.sprite.getV0();
    }

    protected float getV1() {
        return this.sprite.getV1();
    }
}
