// Stand-in for the Advista SDK's rewarded-video listener: the template-ad events plus play end and reward.
package listener;

public interface RewardedVideoListener extends NativeAdListener {

    void onVideoPlayEnd();

    void onRewardVerify(RewardInfo rewardInfo);
}
