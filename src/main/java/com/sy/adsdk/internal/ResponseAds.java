/*
 * Plain holder for one ad in a response; its public fields are filled outside this class and can
 * be null or zero.
 */
package com.sy.adsdk.internal;

public final class ResponseAds {
   public String id;
   public String adId;
   public int bidPrice;
   public int bidType;
   public int actionType;
   public EventTrackingInfo events;
   public ResponseCreative creative;
   public AdSlotInfo adApp;
   public ResponseWxInfo wxInfo;
   public String ext;
   public int clickType;
   public VideoInfo interaction;
   public int blockClick;
   public int blockCustom;
   public int adBc;
   public int fdop;

   @Override
   public String toString() {
      // Prints all sixteen fields for logging; nested objects appear through their own toString,
      // and null references appear as "null".
      return "ResponseAds{" +
              "id=" + id +
              ", adId=" + adId +
              ", bidPrice=" + bidPrice +
              ", bidType=" + bidType +
              ", actionType=" + actionType +
              ", events=" + events +
              ", creative=" + creative +
              ", adApp=" + adApp +
              ", wxInfo=" + wxInfo +
              ", ext=" + ext +
              ", clickType=" + clickType +
              ", interaction=" + interaction +
              ", blockClick=" + blockClick +
              ", blockCustom=" + blockCustom +
              ", adBc=" + adBc +
              ", fdop=" + fdop +
              '}';
   }
}
