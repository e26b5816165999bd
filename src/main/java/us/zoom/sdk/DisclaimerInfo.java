/*
 * Immutable holder for a disclaimer's language, title, description, link URL and link text. The
 * constructor fills every field once and the getters only read them. toString prints each field in
 * single quotes for logging.
 */
package us.zoom.sdk;

public class DisclaimerInfo {
    private String mDescription;
    private String mLanguage;
    private String mLinkText;
    private String mLinkUrl;
    private String mTitle;

    /**
     * Arguments are stored as given, with no null or empty checks, so any getter may return null.
     */
    public DisclaimerInfo(String language, String title, String description, String linkUrl, String linkText) {
        this.mLanguage = language;
        this.mTitle = title;
        this.mDescription = description;
        this.mLinkUrl = linkUrl;
        this.mLinkText = linkText;
    }

    public String getDescription() {
        return this.mDescription;
    }

    public String getLanguage() {
        return this.mLanguage;
    }

    public String getLinkText() {
        return this.mLinkText;
    }

    public String getLinkUrl() {
        return this.mLinkUrl;
    }

    public String getTitle() {
        return this.mTitle;
    }

    @Override
    public String toString() {
        return "DisclaimerInfo{mLanguage='" + this.mLanguage + '\'' + ", mTitle='" + this.mTitle + '\'' + ", mDescription='" + this.mDescription + '\'' + ", mLinkUrl='" + this.mLinkUrl + '\'' + ", mLinkText='" + this.mLinkText + '\'' + '}';
    }
}
