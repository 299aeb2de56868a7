package de.zennolin.messenger.settings

/**
 * Narrows an int to its low 8 bits, so 200 becomes -56 and 256 becomes 0.
 */
internal object IntToByteConverter : (Int) -> Byte {
    override fun invoke(intValue: Int): Byte {
        return intValue.toByte()
    }
}
