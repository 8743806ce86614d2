// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package com.mojang.serialization;

import java.util.List;
import java.util.function.Function;

/** Turns a value into plain data (numbers and lists) and back; what the game saves to disk. */
public interface Codec<A> {
    Object encode(A value);

    A decode(Object data);

    Codec<Byte> BYTE = of(b -> b, data -> ((Number) data).byteValue());

    static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            @Override public Object encode(A value) { return encoder.apply(value); }
            @Override public A decode(Object data) { return decoder.apply(data); }
        };
    }

    static <E> Codec<List<E>> list(Codec<E> element) {
        return of(list -> list.stream().map(element::encode).toList(),
                data -> ((List<?>) data).stream().map(element::decode).toList());
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(value -> encode(from.apply(value)), data -> to.apply(decode(data)));
    }
}
