/*
 * Reports a sharp change of device heading from rotation-vector sensor events, at most once every
 * 30 seconds. Each event becomes a rotation matrix and then an azimuth in radians. That azimuth is
 * compared with the one kept from the last processed event, and a large enough wrapped difference
 * runs onShake and starts the cooldown. sensorManager may be null when the service is unavailable.
 */
package com.sy.adsdk.internal

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

internal class ShakeDetector(context: Context) : SensorEventListener {
    internal val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    private val rotationMatrix = FloatArray(9)
    private val orientation = FloatArray(3)

    // 存储上一次的方向角
    private var previousOrientation = FloatArray(3)

    // 偏航角变化的阈值（弧度）
    private val threshold = 180f / 120f

    // 上一次的方位角值
    private var lastAzimuth: Float = 0f

    // 上一次触发回调的时间
    private var lastShakeTime: Long = 0

    var onShake: (() -> Unit)? = null

    override fun onSensorChanged(event: SensorEvent) {
        // 如果距离上次抖动事件小于 30 秒，则忽略此次事件
        if (System.currentTimeMillis() - lastShakeTime < 30000) {
            // Returning here also skips the lastAzimuth update, so the first event after the
            // cooldown is compared with the azimuth from before it.
            return
        }
        // 将旋转矩阵设置为传感器事件值
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)

        // 从旋转矩阵中获取方向
        SensorManager.getOrientation(rotationMatrix, orientation)

        // 将弧度转换为度数
        val azimuth = Math.toDegrees(orientation[0].toDouble())
        val previousAzimuth = Math.toDegrees(previousOrientation[0].toDouble())

        // 计算偏航角（方位角）与 previousOrientation 的差值
        val azimuthDelta = Math.abs(azimuth - previousAzimuth)

        // 计算当前方位角与上一次方位角之间的绝对变化
        val rawAzimuthDelta = Math.abs(orientation[0] - lastAzimuth)
        // Differences above π are taken the short way round: going from 3.0 to -3.0 gives a raw
        // change of 6.0, which wraps to about 0.28. That is well under the 1.5 radian threshold.
        val currentLastAzimuthDelta = if (rawAzimuthDelta > Math.PI) (2 * Math.PI - rawAzimuthDelta).toFloat() else rawAzimuthDelta

        // 如果绝对变化大于阈值，触发回调
        if (currentLastAzimuthDelta > threshold) {
            // 更新上次抖动时间为当前时间
            lastShakeTime = System.currentTimeMillis()
            onShake?.invoke()
        }

        // 更新上一次的方位角
        lastAzimuth = orientation[0]
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
