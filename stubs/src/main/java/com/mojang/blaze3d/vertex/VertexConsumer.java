// Plain stand-in for Minecraft: where drawn vertices go.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setUv(float u, float v);

    VertexConsumer setColor(float red, float green, float blue, float alpha);

    VertexConsumer setLight(int light);
}
