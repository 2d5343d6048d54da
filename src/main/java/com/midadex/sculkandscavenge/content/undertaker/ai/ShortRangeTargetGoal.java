package com.midadex.sculkandscavenge.content.undertaker.ai;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.phys.AABB;

/**
 * {@link NearestAttackableTargetGoal} that searches for targets only within a fixed
 * acquisition range around the mob instead of the mob's follow range.
 */
public final class ShortRangeTargetGoal<T extends LivingEntity> extends NearestAttackableTargetGoal<T> {

    /**
     * Half-width of the search box in blocks on every axis, measured from the mob's bounding box
     * edges rather than its centre.
     */
    private final double acquisitionRange;

    public ShortRangeTargetGoal(
        Mob mob, Class<T> targetType, boolean mustSee, double acquisitionRange
    ) {
        super(mob, targetType, mustSee);
        this.acquisitionRange = acquisitionRange;
    }

    /**
     * Only the box is replaced; visibility, team and other target checks still come from the
     * parent goal.
     */
    @Override
    protected AABB getTargetSearchArea(double ignoredRange) {
        // The range passed in is ignored; the acquisition range is used instead.
        return this.mob.getBoundingBox().inflate(this.acquisitionRange, this.acquisitionRange, this.acquisitionRange);
    }
}
