/*
 * Widens a byte to an int with sign extension, so byte -1 becomes -1.
 */
package de.zennolin.messenger.settings

internal object ByteToIntConverter : (Byte) -> Int {
    override fun invoke(byteValue: Byte): Int {
        return byteValue.toInt()
    }
}
