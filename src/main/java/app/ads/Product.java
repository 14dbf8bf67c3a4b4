/*
 * A mutable bean for one product offered as an ad, with a plain getter and setter for each field.
 * The nested Details is immutable and holds the content type, label and ad type, so those three
 * change only together by passing a new Details to setDetails. Fields start as null, or 0 for
 * amountType, until set.
 */
package app.ads;

import java.util.List;

/**
 * A product offered as an ad: its details, amount, group(s) and links.
 */
public class Product {
    private Details details;
    private int amountType;
    private String amount;
    private String pnid;
    /**
     * A single group and a list of groups are both kept; neither setter touches the other field.
     */
    private String group;
    private List<String> groups;
    private String url;
    private String imageUrl;
    /**
     * Kept as a String; it is never parsed here.
     */
    private String availabilityDate;

    public Details getDetails() { return details; }
    public void setDetails(Details details) { this.details = details; }
    public int getAmountType() { return amountType; }
    public void setAmountType(int amountType) { this.amountType = amountType; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getPnid() { return pnid; }
    public void setPnid(String pnid) { this.pnid = pnid; }
    public String getGroup() { return group; }
    public void setGroup(String group) { this.group = group; }
    public List<String> getGroups() { return groups; }
    public void setGroups(List<String> groups) { this.groups = groups; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getAvailabilityDate() { return availabilityDate; }
    public void setAvailabilityDate(String availabilityDate) { this.availabilityDate = availabilityDate; }

    /**
     * Immutable holder whose three values are fixed by the constructor; to change one, build a new
     * Details.
     */
    public static class Details {
        private final String contentType;
        private final String label;
        private final String adType;

        public Details(String contentType, String label, String adType) {
            this.contentType = contentType;
            this.label = label;
            this.adType = adType;
        }

        public String getContentType() { return contentType; }
        public String getLabel() { return label; }
        public String getAdType() { return adType; }
    }
}
