// Plain stand-in for DataFixerUpper: builds an object codec from field codecs and a constructor.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private void write(O value, JsonObject json) {
        this.field.encode(this.getter.apply(value), json);
    }

    public static final class Instance<O> {
        /**
         * Only a four-field group exists in this stub, while DataFixerUpper offers groups of one
         * to sixteen fields.
         */
        public <F1, F2, F3, F4> P4<O, F1, F2, F3, F4> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                                                            RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
            return new P4<>(f1, f2, f3, f4);
        }
    }

    public record P4<O, F1, F2, F3, F4>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                                        RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
        public MapCodec<O> apply(Instance<O> instance, Function4<F1, F2, F3, F4, O> constructor) {
            return new MapCodec<>() {
                @Override
                public O decode(JsonObject json) {
                    return constructor.apply(f1.field.decode(json), f2.field.decode(json), f3.field.decode(json),
                            f4.field.decode(json));
                }

                @Override
                public void encode(O value, JsonObject json) {
                    f1.write(value, json);
                    f2.write(value, json);
                    f3.write(value, json);
                    f4.write(value, json);
                }
            };
        }
    }
}
