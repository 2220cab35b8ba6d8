/*
 * Wraps a provider so its value is computed at most once and then cached, using double-checked
 * locking on a volatile field. The first get locks the instance, calls the wrapped provider,
 * stores the result and drops the provider, and later calls read the cache without locking. The
 * static a(P) does not wrap an instance twice.
 */
package c.a;

public final class DoubleCheck<T> implements javax.inject.Provider<T>, dagger.Lazy<T> {
    /**
     * Sentinel meaning nothing is cached yet, so a null result is cached like any other value.
     */
    private static final Object a = new Object();

    public static Object a(Object previous, Object result) {
        if (previous != a && previous != result) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning " + "different results: " + previous + " & " + result +
                    ". This is likely due to a " + "circular dependency.");
        }
        return result;
    }

    private volatile Object cachedValue = a;
    private volatile javax.inject.Provider<T> b;

    private DoubleCheck(javax.inject.Provider<T> b) {
        this.b = b;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Object result = cachedValue;
        if (result == a) {
            synchronized (this) {
                result = cachedValue;
                if (result == a) {
                    result = b.get();
                    // If b.get() re-entered get on this thread, the inner call already stored a
                    // value, and a different outer result throws here.
                    a(cachedValue, result);
                    cachedValue = result;

                    /* Null out the reference to the provider. We are never going to need it again,
                     * so we can make it eligible for GC. */
                    b = null;
                }
            }
        }
        return (T) result;
    }

    public static <P extends javax.inject.Provider<T>, T> javax.inject.Provider<T> a(P provider) {
        dagger.internal.Preconditions.checkNotNull(provider);
        if (provider instanceof DoubleCheck) {
            return provider;
        }
        return new DoubleCheck<T>(provider);
    }
}
