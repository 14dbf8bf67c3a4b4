// Stand-in for the Advista SDK's unsized native load listener.
package nativead;

public interface NativeLoadListener {

    void onNativeAdLoaded(NativeAdData nativeAdData);

    void onLoadError(int code, String msg);
}
