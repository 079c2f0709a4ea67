/*
 * Fixed settings for a release build: debugging off, package name, flavor, platform, and version
 * code and name, all compile-time constants.
 */
package app.zalletix.a15656;

/**
 * buildconfig中信息
 */
public final class AppBuildInfo {

    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "app.zalletix.a15656";
    public static final String FLAVOR = "selfPack";

    public static final String PLATFORM = "android";

    //应用版本
    public static final int VERSION_CODE = 10007;
    public static final String VERSION_NAME = "1.0.7";

    public AppBuildInfo() {

    }

}
