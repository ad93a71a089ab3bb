// Stand-in for Minecraft's MultiBufferSource: hands out one vertex buffer per RenderType.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Buffer> buffers = new LinkedHashMap<>();

        @Override public VertexConsumer m_6299_(RenderType type) { return buffers.computeIfAbsent(type, t -> new Buffer()); }
        public Set<RenderType> types() { return buffers.keySet(); }
        public List<Vertex> vertices(RenderType type) { return buffers.containsKey(type) ? buffers.get(type).done : List.of(); }
        public int vertexCount(RenderType type) { return vertices(type).size(); }
        public int vertexCount() { return buffers.values().stream().mapToInt(b -> b.done.size()).sum(); }
        public void clear() { buffers.clear(); }
    }

    record Vertex(float x, float y, float z, float r, float g, float b, float a) {}

    class Buffer implements VertexConsumer {
        final List<Vertex> done = new ArrayList<>();
        private final float[] v = new float[7];

        @Override public VertexConsumer vertex(double x, double y, double z) { set(0, (float) x, (float) y, (float) z, 1, 1, 1, 1); return this; }
        @Override public VertexConsumer m_85950_(float r, float g, float b, float a) { set(3, r, g, b, a); return this; }
        /**
         * Texture, overlay, light and normal are dropped, so only position and colour are
         * recorded, unlike a real buffer, which stores every element.
         */
        @Override public VertexConsumer m_7421_(float u, float w) { return this; }
        @Override public VertexConsumer m_86008_(int overlay) { return this; }
        @Override public VertexConsumer m_85969_(int light) { return this; }
        @Override public VertexConsumer normal(float x, float y, float z) { return this; }
        @Override public void m_5752_() { done.add(new Vertex(v[0], v[1], v[2], v[3], v[4], v[5], v[6])); }

        private void set(int at, float... f) { System.arraycopy(f, 0, v, at, f.length); }
    }
}
