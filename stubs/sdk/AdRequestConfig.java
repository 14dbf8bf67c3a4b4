// Stand-in for the Advista SDK's ad request: slot, size, bidding flag and extra info.
package sdk;

public class AdRequestConfig {

    public final String slotId;
    public final int adWidth;
    public final int adHeight;
    public final boolean bidding;
    public final String extraInfo;

    AdRequestConfig(AdRequestConfigBuilder b) {
        slotId = b.slotId;
        adWidth = b.adWidth;
        adHeight = b.adHeight;
        bidding = b.bidding;
        extraInfo = b.extraInfo;
    }

    public static class AdRequestConfigBuilder {

        private String slotId;
        private int adWidth;
        private int adHeight;
        private boolean bidding;
        private String extraInfo;

        public AdRequestConfigBuilder slotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public AdRequestConfigBuilder adWidth(int adWidth) {
            this.adWidth = adWidth;
            return this;
        }

        public AdRequestConfigBuilder adHeight(int adHeight) {
            this.adHeight = adHeight;
            return this;
        }

        public AdRequestConfigBuilder setBidding(boolean bidding) {
            this.bidding = bidding;
            return this;
        }

        public AdRequestConfigBuilder extraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public AdRequestConfig build() {
            return new AdRequestConfig(this);
        }
    }
}
