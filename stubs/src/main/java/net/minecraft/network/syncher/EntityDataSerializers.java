// Plain stand-in for Minecraft: the synced value kinds the mod uses.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>() {
    };
    public static final EntityDataSerializer<Byte> BYTE = new EntityDataSerializer<>() {
    };

    private EntityDataSerializers() {
    }
}
