// Stand-in for the Advista SDK's reward verification result.
package listener;

public class RewardInfo {

    private final String transId;
    private final boolean success;

    public RewardInfo(String transId, boolean success) {
        this.transId = transId;
        this.success = success;
    }

    public String getTransId() {
        return transId;
    }

    public boolean isSuccess() {
        return success;
    }
}
