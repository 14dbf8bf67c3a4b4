/*
 * Casts any object to Toast.Callback, throwing ClassCastException if it is not one; null passes
 * through as null.
 */
package ui.toast;

public final class ToastCallbackCaster
{
     public static android.widget.Toast.Callback castToToastCallback(final Object object)
     {
          return (android.widget.Toast.Callback)object;
     }
}
