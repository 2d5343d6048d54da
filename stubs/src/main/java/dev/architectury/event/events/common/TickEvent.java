// Plain stand-in for Architectury: tick events; the stand-in level fires SERVER_LEVEL_POST after
// each of its ticks.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;

import net.minecraft.server.level.ServerLevel;

public interface TickEvent {
    Event<ServerLevelTick> SERVER_LEVEL_POST = new Event<>();

    @FunctionalInterface
    interface ServerLevelTick {
        void tick(ServerLevel level);
    }
}
