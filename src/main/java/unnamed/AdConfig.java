/*
 * Holds one set of ad-related settings as a Serializable value object: ad unit id strings for the
 * adMob* and fb* slots, an int enable flag for each of those two groups, and privacy and moreapps
 * strings. It has no logic, and every field is read and written through a plain getter and setter
 * pair, so each value is exactly what a caller last stored.
 */
package unnamed;

import java.io.Serializable;

public class AdConfig implements Serializable {
    /**
     * Every String field starts as the empty string and both flags start at 0, and the no-argument
     * constructor leaves those defaults in place.
     */
    private String adMobAppID = "";
    private String adMobInter = "";
    private String adMobBanner = "";
    private String adMobNative = "";
    private String fbInter = "";
    private String fbBanner = "";
    private String fbNative = "";
    private String fbNativeBanner = "";
    private String privacy = "";
    private String moreapps = "";
    private int isfbEnable = 0;
    private int isAdmobEnable = 0;

    public AdConfig() {
        //empty Config
    }

    /**
     * Arguments are positional and their order differs from the field order: the two int flags
     * come before privacy and moreapps. Because privacy and moreapps are both Strings, swapping
     * them still compiles but stores each value in the other field. Values are assigned as given,
     * so a null argument replaces the empty-string default.
     */
    public AdConfig(String adMobAppID, String adMobInter, String adMobBanner, String adMobNative, String fbInter,
        String fbBanner, String fbNative, String fbNativeBanner, int isfbEnable, int isAdmobEnable, String privacy, String moreapps) {
        this.adMobAppID = adMobAppID;
        this.adMobInter = adMobInter;
        this.adMobBanner = adMobBanner;
        this.adMobNative = adMobNative;
        this.fbInter = fbInter;
        this.fbBanner = fbBanner;
        this.fbNative = fbNative;
        this.fbNativeBanner = fbNativeBanner;
        this.isfbEnable = isfbEnable;
        this.isAdmobEnable = isAdmobEnable;
        this.privacy = privacy;
        this.moreapps = moreapps;
    }


    /*
        Getter Setter methods only
     */

    public String getAdMobAppID() {
        return adMobAppID;
    }

    public void setAdMobAppID(String adMobAppID) {
        this.adMobAppID = adMobAppID;
    }

    public String getAdMobInter() {
        return adMobInter;
    }

    public void setAdMobInter(String adMobInter) {
        this.adMobInter = adMobInter;
    }

    public String getAdMobBanner() {
        return adMobBanner;
    }

    public void setAdMobBanner(String adMobBanner) {
        this.adMobBanner = adMobBanner;
    }

    public String getAdMobNative() {
        return adMobNative;
    }

    public void setAdMobNative(String adMobNative) {
        this.adMobNative = adMobNative;
    }

    public String getFbInter() {
        return fbInter;
    }

    public void setFbInter(String fbInter) {
        this.fbInter = fbInter;
    }

    public String getFbBanner() {
        return fbBanner;
    }

    public void setFbBanner(String fbBanner) {
        this.fbBanner = fbBanner;
    }

    public String getFbNative() {
        return fbNative;
    }

    public void setFbNative(String fbNative) {
        this.fbNative = fbNative;
    }

    public String getFbNativeBanner() {
        return fbNativeBanner;
    }

    public void setFbNativeBanner(String fbNativeBanner) {
        this.fbNativeBanner = fbNativeBanner;
    }

    /**
     * Returned as stored; the class gives no meaning to particular values, so callers decide what
     * counts as enabled.
     */
    public int getIsfbEnable() {
        return isfbEnable;
    }

    public void setIsfbEnable(int isfbEnable) {
        this.isfbEnable = isfbEnable;
    }

    public int getIsAdmobEnable() {
        return isAdmobEnable;
    }

    public void setIsAdmobEnable(int isAdmobEnable) {
        this.isAdmobEnable = isAdmobEnable;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getMoreapps() {
        return moreapps;
    }

    public void setMoreapps(String moreapps) {
        this.moreapps = moreapps;
    }
}
