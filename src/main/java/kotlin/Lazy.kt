package kotlin

/**
 * Creates a [Lazy] using the given thread-safety [mode] and [initializer].
 */
public fun <T> a(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> =
    LazyKt__LazyJVMKt.lazy(mode, initializer)

/**
 * Creates a [Lazy] using the given [initializer].
 */
public fun <T> b(initializer: () -> T): Lazy<T> = LazyKt__LazyJVMKt.lazy(initializer)

/**
 * Creates a [Lazy] that is already initialized with the specified [value].
 */
public fun <T> c(value: T): Lazy<T> = LazyKt__LazyKt.lazyOf(value)
