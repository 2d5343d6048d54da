// Plain stand-in for Minecraft: a vertex consumer that records each vertex instead of drawing it.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertices are kept as objects in a list instead of being packed into a byte buffer as Minecraft
 * does, and nothing is ever drawn.
 */
public class BufferBuilder implements VertexConsumer {
    private final List<Vertex> vertices = new ArrayList<>();

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        this.vertices.add(new Vertex(x, y, z));
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        this.last().u = u;
        this.last().v = v;
        return this;
    }

    @Override
    public VertexConsumer setColor(float red, float green, float blue, float alpha) {
        this.last().color = new float[] {red, green, blue, alpha};
        return this;
    }

    @Override
    public VertexConsumer setLight(int light) {
        this.last().light = light;
        return this;
    }

    public List<Vertex> vertices() {
        return this.vertices;
    }

    private Vertex last() {
        return this.vertices.get(this.vertices.size() - 1);
    }

    public static final class Vertex {
        public final float x;
        public final float y;
        public final float z;
        public float u;
        public float v;
        public float[] color;
        public int light;

        private Vertex(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
