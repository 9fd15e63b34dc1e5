/*
 * Plain holder for one listed app's strings: name, link URL, icon image, banner and package name.
 * AppListJSONParser fills it from the response JSON, and AppListAdapter reads it.
 */
package mobile.tools.ilauncher.splashexit.model;

public class AppList {
    private String appUrl;
    private String appName;
    private String appImage,banner,packagename;
    public String getAppImage() {
        return appImage;
    }
    public String getAppName() {
        return appName;
    }
    /**
     * The adapter parses this as a URI for the ACTION_VIEW intent when the row is tapped.
     */
    public String getAppUrl() {
        return appUrl;
    }

    public String getBanner(){
        return banner;
    }

    public String getPackagename(){
        return packagename;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }
    public void setAppName(String appName) {
        this.appName = appName;
    }
    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setBanner(String banner){
        this.banner = banner;
    }

    public void setPackagename(String packagename){
        this.packagename = packagename;
    }
}
