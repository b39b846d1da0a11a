// Stand-in for the host: Forge's lazily resolved, invalidatable capability holder.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private final Supplier<T> supplier;
    private T resolved;
    private boolean valid = true;

    private LazyOptional(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    public boolean isPresent() {
        return valid && supplier != null;
    }

    private T value() {
        if (!isPresent()) return null;
        // A supplier that returns null leaves the value empty here and is called again on the next
        // access, whereas Forge throws IllegalStateException.
        if (resolved == null) resolved = supplier.get();
        return resolved;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        T value = value();
        if (value != null) consumer.accept(value);
    }

    public <U> LazyOptional<U> map(Function<? super T, ? extends U> mapper) {
        return isPresent() ? of(() -> mapper.apply(value())) : empty();
    }

    public Optional<T> resolve() {
        return Optional.ofNullable(value());
    }

    public T orElse(T other) {
        T value = value();
        return value != null ? value : other;
    }

    /**
     * Forge also notifies invalidation listeners here; this stub only clears the flag.
     */
    public void invalidate() {
        valid = false;
    }
}
