/*
 * Throws AssertFailException with a "FAIL: " prefixed message when two integers differ.
 */
package fr.acinq.secp256k1

object NativeSecp256k1Util {

  @Throws(AssertFailException::class)
  fun assertEquals(val1: Int, val2: Int, message: String) {
    if (val1 != val2)
      throw AssertFailException("FAIL: $message")
  }

  class AssertFailException(message: String?) : Exception(message)
}
