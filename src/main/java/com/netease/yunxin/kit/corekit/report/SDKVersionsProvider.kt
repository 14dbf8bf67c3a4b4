/*
 * Reports the versions of optional SDKs by finding their classes through reflection, so nothing
 * breaks when they are not on the classpath. Both lookups run once, on the first request, and the
 * results are cached. Any failure, such as a missing class or method, yields an empty string
 * instead of an exception.
 */
package com.netease.yunxin.kit.corekit.report

/**
 * SDK versions property provider.
 * For instance, this class can provide IM SDK and RTC SDK versions.
 */
object SDKVersionsProvider : EventPropertyProvider {

  private const val IMClassName = "com.netease.nimlib.sdk.NIMClient"

  private const val IMMethodName = "getSDKVersion"

  private const val RTCClassName = "com.netease.lava.nertc.sdk.NERtc"

  private const val RTCMethodName = "version"

  private const val RTCFieldName = "versionName"

  private val sdkVersions by lazy {
    mapOf("imVersion" to getIMVersion(), "nertcVersion" to getRTCVersion())
  }

  private fun getIMVersion(): String {
    return try {
      val kClass = Class.forName(IMClassName)
      val method = kClass.getDeclaredMethod(IMMethodName)
      // The method is static, so it is invoked with a null receiver, and a null result becomes "".
      method.invoke(null)?.toString() ?: ""
    } catch (e: Exception) {
      ""
    }
  }

  private fun getRTCVersion(): String {
    return try {
      val kClass = Class.forName(RTCClassName)
      val method = kClass.getDeclaredMethod(RTCMethodName)
      // The version comes from an object returned by a static method, whose versionName field is
      // then read. A null return throws on javaClass and falls into the catch as "".
      val version = method.invoke(null)

      val field = version.javaClass.getDeclaredField(RTCFieldName)

      field[version]?.toString() ?: ""
    } catch (e: Exception) {
      ""
    }
  }

  override fun provideProperties(): Map<String, Any> {
    return sdkVersions
  }
}
