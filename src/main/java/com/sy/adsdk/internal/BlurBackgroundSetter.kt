/*
 * Sets the task's view background to the blurred bitmap held in the shared reference, and does
 * nothing when the view is null.
 */
package com.sy.adsdk.internal

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import kotlin.jvm.internal.Ref

class BlurBackgroundSetter(
    private val target: BlurBackgroundTask,
    private val blurredRef: Ref.ObjectRef<*>
) : () -> Unit {

    override fun invoke() {
        target.view?.background =
            BitmapDrawable(target.context.resources, blurredRef.element as Bitmap?)
    }
}
