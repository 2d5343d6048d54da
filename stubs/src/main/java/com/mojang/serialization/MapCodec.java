// Plain stand-in for DataFixerUpper: a codec for the fields of a JSON object (Gson).
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract A decode(JsonObject json);

    public abstract void encode(A value, JsonObject json);

    /** A codec that holds no fields and always gives the one value. */
    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            @Override
            public A decode(JsonObject json) {
                return value;
            }

            @Override
            public void encode(A ignored, JsonObject json) {
            }
        };
    }

    /** This codec as a field of a record whose value is read with {@code getter}. */
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    /** This codec for a whole JSON object. */
    public Codec<A> codec() {
        MapCodec<A> fields = this;
        return new Codec<>() {
            @Override
            public A decode(JsonElement json) {
                if (!json.isJsonObject()) {
                    throw new IllegalArgumentException("Not an object: " + json);
                }
                return fields.decode(json.getAsJsonObject());
            }

            @Override
            public JsonElement encode(A value) {
                JsonObject json = new JsonObject();
                fields.encode(value, json);
                return json;
            }
        };
    }
}
