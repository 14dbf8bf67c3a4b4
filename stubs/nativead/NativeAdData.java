// Stand-in for the Advista SDK's unsized native ad data: carries its own price.
package nativead;

public class NativeAdData {

    private final int price;

    public NativeAdData(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }
}
