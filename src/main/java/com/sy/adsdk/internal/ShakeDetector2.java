/*
 * Detects a shake from three-axis sensor events. Each sample is low-pass filtered, reduced to one
 * magnitude chosen by mode, and counted as a hit when it reaches threshold; once hitCountThreshold
 * hits have been counted, shakeCallback runs. After an accepted shake, samples are ignored for
 * intervalMs. While collecting is true, samples inside that cooldown still update three MaxTracker
 * instances with the highest magnitudes, filtered vectors and raw vectors, and getStats turns
 * these into strings.
 */
package com.sy.adsdk.internal;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class ShakeDetector2 implements SensorEventListener{

   public final SensorManager sensorManager;
   public final float[] filteredValues = new float[3];
   public final float alpha = 0.8f;
   /**
    * A sample counts as a hit when its magnitude is at or above this value; with mode values
    * outside 1 to 8, the magnitude stays 0.
    */
   public double threshold = 10.0;
   /**
    * Hits need not be consecutive, because hitCount is reset only after a detection.
    */
   public int hitCountThreshold = 3;
   public int hitCount;
   public Function0<Boolean> shakeCallback;
   public long lastShakeTime;
   /**
    * Cooldown in milliseconds that starts after a shake is accepted, during which no hits are
    * counted.
    */
   public final int intervalMs = 30000;
   public float maxX;
   public float maxY;
   public float maxZ;
   public final int modeMaxAxis = 1;
   public final int modeVector = 2;
   public final int modeX = 3;
   public final int modeY = 4;
   public final int modeZ = 5;
   public final int modeXY = 6;
   public final int modeXZ = 7;
   public final int modeYZ = 8;
   /**
    * Selects how the filtered x, y and z are reduced to one magnitude in onSensorChanged.
    */
   public int mode = modeVector;
   public boolean collecting = false;
   public int version = 1;
   public MaxTracker maxDiffAcc = new MaxTracker();
   public MaxTracker maxOriAcc = new MaxTracker();
   public MaxTracker maxFilterAcc = new MaxTracker();

   public ShakeDetector2(Context context) {
      sensorManager =  (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
   }


   // Low-pass filter; the first sample seeds the filtered values.
   public final void applyLowPass(float[] newValues) {
      try {
         if (filteredValues[0] != 0.0f || filteredValues[1] != 0.0f || filteredValues[2] != 0.0f) {
            filteredValues[0] = filteredValues[0] + (newValues[0] - filteredValues[0]) * alpha;
            filteredValues[1] = filteredValues[1] + (newValues[1] - filteredValues[1]) * alpha;
            filteredValues[2] = filteredValues[2] + (newValues[2] - filteredValues[2]) * alpha;
         } else {
            filteredValues[0] = newValues[0];
            filteredValues[1] = newValues[1];
            filteredValues[2] = newValues[2];
         }
      } catch (Throwable ignored) { }
   }


   @Override
   public void onAccuracyChanged(Sensor sensor, int accuracy) {}

   @Override
   public void onSensorChanged(SensorEvent event) {
      try {
         boolean shakeDetected = false;
         // after a detected shake, samples are ignored for intervalMs unless stats are being collected
         if (!collecting && System.currentTimeMillis() - lastShakeTime < intervalMs) {
            return;
         } else {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // These raw per-axis maxima start at 0, so an axis that only ever reads negative
            // values stays at 0.
            maxX = Math.max(maxX, x);
            maxY = Math.max(maxY, y);
            maxZ = Math.max(maxZ, z);

            applyLowPass(event.values);

            float tx = this.filteredValues[0];
            float ty = this.filteredValues[1];
            float tz = this.filteredValues[2];
            float acc = 0.0f;
            if (this.mode == this.modeMaxAxis) {
               // This mode takes the signed largest axis, not the largest absolute value, so
               // strong negative readings never reach the threshold.
               acc = Math.max(Math.max(tx, ty), tz);
            } else if (this.mode == this.modeVector) {
               // Euclidean length of the filtered vector; for example, (3, 4, 0) gives 5, which is
               // below the default threshold of 10.
               acc = (float) Math.sqrt(
                       (float) Math.pow(tx, 2D) + (float) Math.pow(ty, 2D) + (float) Math.pow(tz, 2D));
            } else if (this.mode == this.modeX) {
               acc = tx;
            } else if (this.mode == this.modeY) {
               acc = ty;
            } else if (this.mode == this.modeZ) {
               acc = tz;
            } else if (this.mode == this.modeXY) {
               acc = (float) Math.sqrt((float) Math.pow(tx, 2D) + (float) Math.pow(ty, 2D));
            } else if (this.mode == this.modeXZ) {
               acc = (float) Math.sqrt((float) Math.pow(tx, 2D) + (float) Math.pow(tz, 2D));
            } else if (this.mode == this.modeYZ) {
               acc = (float) Math.sqrt((float) Math.pow(ty, 2D) + (float) Math.pow(tz, 2D));
            }
            if (collecting) {
               try {
                  maxDiffAcc.update(new MaxTracker.ScalarValue(acc));
                  maxFilterAcc.update(new MaxTracker.XyzValue(filteredValues[0], filteredValues[1], filteredValues[2]));
                  maxOriAcc.update(new MaxTracker.XyzValue(x, y, z));
              } catch (Throwable e) {
                  Logger.INSTANCE.logException(e);
              }
               // In collecting mode the stats above are updated even during the cooldown, but the
               // method returns here so that no hits are counted.
               if (System.currentTimeMillis() - lastShakeTime < intervalMs) return;
            }
            if (acc >= threshold) {
               hitCount++;
               if (hitCount >= hitCountThreshold) {
                  shakeDetected = true;
               }
            }

            // The log shows hitCountThreshold before hitCount.
            if (Logger.enabled && acc >= threshold) {
               Logger.INSTANCE.log("shake detection - mode: " + this.mode
                       + ", threshold: " + this.threshold
                       + ", acc: " + tx + ":" + ty + ":" + tz + ":" + acc
                       + ", hitCount: " + hitCountThreshold + ":" + hitCount
                       + ", isCompleted: " + shakeDetected
                       + ",version=" + this.version
                       + ", collect=" + this.collecting);
            }
         }
         if (shakeDetected) {
            try {
               Function0<Boolean> shakeCallback = this.shakeCallback;
               // The cooldown starts when there is no callback or the callback returns true; if it
               // returns false or throws, hitCount is still reset, so a full new set of hits is
               // needed.
               if (shakeCallback == null || shakeCallback.invoke()) {
                  lastShakeTime = System.currentTimeMillis();
               }
           } catch (Throwable e) {
               Logger.INSTANCE.logException(e);
           }
            hitCount = 0;
         }
     } catch (Throwable th) {
         Logger.INSTANCE.logException(th);
     }
   }

   /**
    * Each map value is built from MaxTracker.format(). maxDiffAcc joins its top three values with
    * "_" into a single value, while the filtered and raw trackers each get one key per rank, with
    * an empty string for a missing value.
    */
   public final Map<String, String> getStats() {
      Map<String,String> map = new LinkedHashMap<>();
      MaxTracker maxTracker = this.maxDiffAcc;
      StringBuilder builder = new StringBuilder();
      if (maxTracker.max != null) {
         builder.append(maxTracker.max.format());
      }
      if (maxTracker.second != null) {
         builder.append("_").append(maxTracker.second.format());
      }
      if (maxTracker.third != null) {
         builder.append("_").append(maxTracker.third.format());
      }
      String valueStr = builder.toString();
      map.put("maxDiffAcc", valueStr);
      MaxTracker.MaxValue mMaxOriAccValue = this.maxOriAcc.max;
      String maxStr = "";
      if (mMaxOriAccValue != null) {
         maxStr = mMaxOriAccValue.format();
      }
      map.put("oriAccMax", maxStr);
      MaxTracker.MaxValue mMaxOriAccValue2 = this.maxOriAcc.second;
      String secondStr = "";
      if (mMaxOriAccValue2 != null) {
         secondStr = mMaxOriAccValue2.format();
      }
      map.put("oriAccSecond", secondStr);
      MaxTracker.MaxValue mMaxOriAccValue3 = this.maxOriAcc.third;
      String thirdStr = "";
      if (mMaxOriAccValue3 != null) {
         thirdStr = mMaxOriAccValue3.format();
      }
      map.put("oriAccThird", thirdStr);
      MaxTracker.MaxValue mMaxFilterAccValue = this.maxFilterAcc.max;
      String filterStr = "";
      if (mMaxFilterAccValue != null) {
         filterStr = mMaxFilterAccValue.format();
      }
      map.put("oriFilterAccMax", filterStr);
      MaxTracker.MaxValue mMaxFilterAccValue2 = this.maxFilterAcc.second;
      String secondFilterStr = "";
      if (mMaxFilterAccValue2 != null) {
         secondFilterStr = mMaxFilterAccValue2.format();
      }
      map.put("oriFilterAccSecond", secondFilterStr);
      MaxTracker.MaxValue mMaxFilterAccValue3 = this.maxFilterAcc.third;
      String thirdFilterStr = "";
      if (mMaxFilterAccValue3 != null) {
         thirdFilterStr = mMaxFilterAccValue3.format();
      }
      map.put("oriFilterAccThird", thirdFilterStr);
      return map;
   }

}
