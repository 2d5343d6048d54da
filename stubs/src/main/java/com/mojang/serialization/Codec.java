// Plain stand-in for DataFixerUpper: a codec between values and JSON (Gson).
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public interface Codec<A> {
    Codec<Float> FLOAT = new Codec<>() {
        @Override
        public Float decode(JsonElement json) {
            // Also reads numeric strings and one-element arrays, which Codec.FLOAT over JsonOps
            // rejects.
            return json.getAsFloat();
        }

        @Override
        public JsonElement encode(Float value) {
            return new JsonPrimitive(value);
        }
    };

    /** Reads a value; throws IllegalArgumentException when the JSON does not hold one. */
    A decode(JsonElement json);

    JsonElement encode(A value);

    /** This codec under one required key of a JSON object. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public A decode(JsonObject json) {
                if (!json.has(name)) {
                    throw new IllegalArgumentException("No key " + name + " in " + json);
                }
                return codec.decode(json.get(name));
            }

            @Override
            public void encode(A value, JsonObject json) {
                json.add(name, codec.encode(value));
            }
        };
    }
}
