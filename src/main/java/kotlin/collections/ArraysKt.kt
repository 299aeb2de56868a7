/*
 * Forms a facade of top-level functions over primitive and object arrays that adds no logic:
 * arguments go through in the same order and the target's result comes straight back.
 * @file:JvmName makes Java see them as static methods of a class named ArraysKt. Nothing here
 * keeps state, so calls can come in any order. Results, exceptions and null handling all belong to
 * the target functions.
 */
@file:JvmName("ArraysKt")

package kotlin.collections

import java.util.HashSet
import kotlin.ranges.IntRange
import kotlin.sequences.Sequence

// Each function delegates to the array implementations in ArraysKt___ArraysKt and ArraysKt___ArraysJvmKt.

public  fun  u(array: ByteArray, element: Byte): Boolean {
    // u, w, x and z differ only in array and element type, and they take primitive elements.
    return ArraysKt___ArraysKt.u(array, element)
}

public  fun  w(array: IntArray, element: Int): Boolean {
    return ArraysKt___ArraysKt.w(array, element)
}

public  fun  x(array: LongArray, element: Long): Boolean {
    return ArraysKt___ArraysKt.x(array, element)
}

/**
 * Array<out T> lets an Array<String> be passed with T as String or one of its supertypes.
 */
public  fun <T> y(array: Array<out T>, element: T): Boolean {
    return ArraysKt___ArraysKt.y(array, element)
}

public  fun  z(array: ShortArray, element: Short): Boolean {
    return ArraysKt___ArraysKt.z(array, element)
}

public  fun <T> d0(array: Array<out T>): T {
    return ArraysKt___ArraysKt.d0(array)
}

/**
 * e0 declares T? where d0 declares T, so callers of e0 get a nullable result even for a non-null
 * T.
 */
public  fun <T> e0(array: Array<out T>): T? {
    return ArraysKt___ArraysKt.e0(array)
}

/**
 * The IntRange is forwarded as given, with no bounds check at this layer.
 */
public  fun <T> f0(array: Array<out T>, indices: IntRange): List<T> {
    return ArraysKt___ArraysKt.f0(array, indices)
}

public  fun <T> U(array: Array<out T>): T {
    return ArraysKt___ArraysKt.U(array)
}

public  fun  M(array: IntArray, element: Int): Int {
    return ArraysKt___ArraysKt.M(array, element)
}

public  fun  P(array: ShortArray, element: Short): Int {
    return ArraysKt___ArraysKt.P(array, element)
}

public  fun  X(array: IntArray, element: Int): Int {
    return ArraysKt___ArraysKt.X(array, element)
}

public  fun  K(array: ByteArray, element: Byte): Int {
    return ArraysKt___ArraysKt.K(array, element)
}

public  fun  Y(array: LongArray, element: Long): Int {
    return ArraysKt___ArraysKt.Y(array, element)
}

public  fun  Z(array: ShortArray, element: Short): Int {
    return ArraysKt___ArraysKt.Z(array, element)
}

public  fun  N(array: LongArray, element: Long): Int {
    return ArraysKt___ArraysKt.N(array, element)
}

public  fun <T> G(array: Array<out T>): IntRange {
    return ArraysKt___ArraysKt.G(array)
}

public  fun <T> O(array: Array<out T>, element: T): Int {
    return ArraysKt___ArraysKt.O(array, element)
}

/**
 * Every parameter here is nullable, and transform is an untyped Function1<*, *>. mask and marker
 * are forwarded without being read in this function.
 */
public fun T(array: Array<Any?>?, separator:  CharSequence?, prefix:  CharSequence?, postfix:  CharSequence?, limit:  Int, truncated:  CharSequence?, transform:  Function1<*, *>?, mask: Int, marker: Any?): String? {
    return ArraysKt___ArraysKt.T(array, separator, prefix, postfix, limit, truncated, transform, mask, marker)
}

public  fun <T> G0(array: Array<out T>): Set<T> {
    return ArraysKt___ArraysKt.G0(array)
}

public  fun  E0(array: LongArray): Set<Long> {
    return ArraysKt___ArraysKt.E0(array)
}

public  fun  F0(array: LongArray): Set<Long> {
    return ArraysKt___ArraysKt.F0(array)
}

public  fun <T> H0(array: Array<out T>): Iterable<IndexedValue<T>> {
    return ArraysKt___ArraysKt.H0(array)
}

public  fun <T> B0(array: Array<out T>): List<T> {
    return ArraysKt___ArraysKt.B0(array)
}

public  fun <T> B(array: Array<out T>): List<T> {
    return ArraysKt___ArraysKt.B(array)
}

public fun D(array: LongArray): Long {
    return ArraysKt___ArraysKt.D(array)
}

public fun <T> E(array: Array<out T>): T {
    return ArraysKt___ArraysKt.E(array)
}

public fun <T> F(array: Array<out T>): T? {
    return ArraysKt___ArraysKt.F(array)
}

public fun <T> I(array: Array<out T>): Int {
    return ArraysKt___ArraysKt.I(array)
}

/**
 * The two arrays may have different element types, and each Pair takes T from the first array and
 * R from the second.
 */
public fun <T, R> I0(array: Array<out T>, other: Array<out R>): List<Pair<T, R>> {
    return ArraysKt___ArraysKt.I0(array, other)
}

/**
 * J declares an Int? result, unlike the Int returned by M, X and N.
 */
public fun J(array: IntArray, value: Int): Int? {
    return ArraysKt___ArraysKt.J(array, value)
}

public fun V(array: ByteArray, element: Byte): Int {
    return ArraysKt___ArraysKt.V(array, element)
}

public fun <T, R> b0(array: Array<out T>, transform: (T) -> R): List<R> {
    return ArraysKt___ArraysKt.b0(array, transform)
}

public fun c(array: IntArray): List<Int> {
    return ArraysKt___ArraysJvmKt.c(array)
}

public fun c0(array: CharArray): Char {
    return ArraysKt___ArraysKt.c0(array)
}

public fun d(array: LongArray): List<Long> {
    return ArraysKt___ArraysJvmKt.d(array)
}

public fun <T> e(array: Array<out T>): List<T> {
    return ArraysKt___ArraysJvmKt.e(array)
}

/**
 * offset, start and end are passed on unchecked, so any range handling belongs to the target.
 */
public fun f(array: ByteArray, other: ByteArray, offset: Int, start: Int, end: Int): ByteArray {
    return ArraysKt___ArraysJvmKt.f(array, other, offset, start, end)
}

public fun <T> g(array: Array<out T>, other: Array<T>, offset: Int, start: Int, end: Int): Array<T> {
    return ArraysKt___ArraysJvmKt.g(array, other, offset, start, end)
}

/**
 * Unlike f, h accepts nullable arrays and adds mask and marker, all forwarded untouched.
 */
public fun h(array: ByteArray?, other: ByteArray?, offset: Int, start: Int, end: Int, mask: Int, marker: Any?): ByteArray? {
    return ArraysKt___ArraysJvmKt.h(array, other, offset, start, end, mask, marker)
}

public fun <T> h0(array: Array<out T>, comparator: Comparator<in T>): List<T> {
    return ArraysKt___ArraysKt.h0(array, comparator)
}

public fun i(array: Array<Any?>?, other: Array<Any?>?, offset: Int, start: Int, end: Int, mask: Int, marker: Any?): Array<Any?>? {
    return ArraysKt___ArraysJvmKt.i(array, other, offset, start, end, mask, marker)
}

@PublishedApi
@JvmName("j")
internal fun j(array: ByteArray, start: Int, end: Int): ByteArray {
    return ArraysKt___ArraysJvmKt.j(array, start, end)
}

@PublishedApi
@JvmName("k")
internal fun <T> k(array: Array<T>, start: Int, end: Int): Array<T> {
    return ArraysKt___ArraysJvmKt.k(array, start, end)
}

/**
 * k0 declares a java.util.HashSet result, a mutable type, while G0, E0 and F0 declare the
 * read-only Set.
 */
public fun <T> k0(array: Array<out T>): HashSet<T> {
    return ArraysKt___ArraysKt.k0(array)
}

/**
 * l, m and n return nothing. Their element, start and end arguments go to the target unchecked.
 */
public fun l(array: IntArray, element: Int, start: Int, end: Int) {
    ArraysKt___ArraysJvmKt.l(array, element, start, end)
}

public fun l0(array: ByteArray): List<Byte> {
    return ArraysKt___ArraysKt.l0(array)
}

public fun <T> m(array: Array<T>, element: T, start: Int, end: Int) {
    ArraysKt___ArraysJvmKt.m(array, element, start, end)
}

public fun m0(array: CharArray): List<Char> {
    return ArraysKt___ArraysKt.m0(array)
}

public fun n(array: Array<Any?>?, element: Any?, start: Int, end: Int, mask: Int, marker: Any?) {
    ArraysKt___ArraysJvmKt.n(array, element, start, end, mask, marker)
}

public fun n0(array: DoubleArray): List<Double> {
    return ArraysKt___ArraysKt.n0(array)
}

/**
 * o takes the invariant Array<T> and returns Array<T>, so the array and element types must match
 * exactly.
 */
public fun <T> o(array: Array<T>, element: T): Array<T> {
    return ArraysKt___ArraysJvmKt.o(array, element)
}

public fun o0(array: FloatArray): List<Float> {
    return ArraysKt___ArraysKt.o0(array)
}

public fun p0(array: IntArray): List<Int> {
    return ArraysKt___ArraysKt.p0(array)
}

public fun q0(array: LongArray): List<Long> {
    return ArraysKt___ArraysKt.q0(array)
}

/**
 * r returns boxed Array<Long>, while u0 goes the other way, from Array<Long> to LongArray.
 */
public fun r(array: LongArray): Array<Long> {
    return ArraysKt___ArraysJvmKt.r(array)
}

public fun <T> r0(array: Array<out T>): List<T> {
    return ArraysKt___ArraysKt.r0(array)
}

public fun <T> s(array: Array<out T>): Iterable<T> {
    return ArraysKt___ArraysKt.s(array)
}

public fun s0(array: ShortArray): List<Short> {
    return ArraysKt___ArraysKt.s0(array)
}

/**
 * t declares a Sequence<T> result, while s declares Iterable<T>.
 */
public fun <T> t(array: Array<out T>): Sequence<T> {
    return ArraysKt___ArraysKt.t(array)
}

public fun t0(array: BooleanArray): List<Boolean> {
    return ArraysKt___ArraysKt.t0(array)
}

public fun u0(array: Array<Long>): LongArray {
    return ArraysKt___ArraysKt.u0(array)
}
