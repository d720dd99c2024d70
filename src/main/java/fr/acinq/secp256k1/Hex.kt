/*
 * Converts between hexadecimal text and byte arrays; decode accepts either letter case, embedded
 * whitespace and an optional 0x prefix, while encode emits digits from the fixed lowercase table.
 */
package fr.acinq.secp256k1

object Hex {
  private val hexCode =
    arrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

  @JvmStatic
  fun decode(hex: String): ByteArray {
    val withoutWhitespaces = hex.filterNot { it.isWhitespace() }
    // A leading "0x" or "0X" is skipped, so "0x1F" decodes from "1F": 1*16 + 15 = 31.
    val prefixOffset = if (withoutWhitespaces.length >= 2 && withoutWhitespaces[0] == '0' &&
        (withoutWhitespaces[1] == 'x' || withoutWhitespaces[1] == 'X')) 2 else 0
    val suffixLength = withoutWhitespaces.length - prefixOffset
    // An odd digit count fails here with IllegalArgumentException.
    require(suffixLength % 2 == 0)
    return ByteArray(suffixLength / 2) {
      val firstDigit = hexToBin(withoutWhitespaces.get(prefixOffset + 2 * it + 0))
      val secondDigit = hexToBin(withoutWhitespaces.get(prefixOffset + 2 * it + 1))
      (firstDigit * 16 + secondDigit).toByte()
    }
  }

  private fun hexToBin(c: Char): Int {
    return when (c) {
      in '0'..'9' -> c.toInt() - '0'.toInt()
      in 'a'..'f' -> c.toInt() - 'a'.toInt() + 10
      in 'A'..'F' -> c.toInt() - 'A'.toInt() + 10
      else -> throw IllegalArgumentException("illegal hex character: $c")
    }
  }

  /**
   * Encode an array of bytes to a hexadecimal string.
   *
   * @param input the bytes to encode
   * @return encoded string
   */
  @JvmStatic
  fun encode(input: ByteArray, offset: Int, len: Int): String {
    val sb = StringBuilder(len * 2)
    for (i in 0 until len) {
      val b = input[i + offset]
      // Bytes are signed, so the mask keeps only the high nibble: -1 shifts to -1, masking gives
      // 15, producing "ff".
      sb.append(hexCode[b.toInt() shr 4 and 0xF])
      sb.append(hexCode[b.toInt() and 0xF])
    }
    return sb.toString()
  }

  @JvmStatic
  fun encode(input: ByteArray): String = encode(input, 0, input.size)
}
