package com.midadex.sculkandscavenge.content.raven.item;

import net.minecraft.world.item.Item;

/**
 * The sculk feather; its off-hand death protection lives in
 * {@link com.midadex.sculkandscavenge.mixin.LivingEntityMixin}.
 */
public class SculkFeatherItem extends Item {
    /**
     * Carries no behaviour of its own; the passed properties alone set its item limits.
     */
    public SculkFeatherItem(Item.Properties properties) {
        super(properties);
    }
}
