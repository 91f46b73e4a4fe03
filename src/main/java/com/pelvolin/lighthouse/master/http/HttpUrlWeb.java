/*
 * Holds web page addresses as string constants. Several entries pair a private debug address with
 * a release address and expose the release one through a public constant, so switching a single
 * service only means changing which private constant its public field names. The remaining public
 * entries are plain literals that no debug/release pair affects.
 */
package com.pelvolin.lighthouse.master.http;

public class HttpUrlWeb {

    private static final String BASE_WEB_LONGIN_URL_DEBUG = "http://sso.vendor-test.example:8080/sso/login?web_url=";
    private static final String BASE_WEB_LONGIN_URL_RELEASE = "https://sso.center.example/sso/login?web_url=";
    /**
     * The value ends with an open "web_url=" query parameter, so a caller appends the target
     * page's address directly to form the full login address.
     */
    public static final String BASE_WEB_LONGIN_URL = BASE_WEB_LONGIN_URL_RELEASE;

    private static final String APP_JNDF_DEBUG = "http://jndf.vendor-test.example:8080/app";
    private static final String APP_JNDF_RELEASE = "https://df.center.example/app";
    /**
     * Same debug/release pattern as the login address: assigning the debug constant here redirects
     * only this one service.
     */
    public static final String APP_JNDF = APP_JNDF_RELEASE;

    private static final String APP_DYJY_DEBUG = "http://dyjy.vendor-test.example:8080/app";
    private static final String APP_DYJY_RELEASE = "https://dyjy.center.example/app";
    public static final String APP_DYJY = APP_DYJY_RELEASE;

    private static final String APP_GBJY_DEBUG = "http://gbxx.vendor-test.example:8080/app";
    private static final String APP_GBJY_RELEASE = "https://gbxx.center.example/app";
    public static final String APP_GBJY = APP_GBJY_RELEASE;

    public static final String APP_DSJY = "http://www.12371.cn/dsxx/";

    private static final String APP_SWGK_DEBUG = "http://swgk.vendor-test.example:8080/sanwu_phone";
    private static final String APP_SWGK_RELEASE = "https://swgk.center.example/sanwu_phone";
    public static final String APP_SWGK = "http://swgk.portal.example/sanwu_phone/mobile.jsp";

    private static final String APP_ZZDYBD_DEBUG = "http://swgk.vendor-test.example:8080/zaizhi_phone";
    private static final String APP_ZZDYBD_RELEASE = "https://zzbd.center.example/zaizhi_phone";
    public static final String APP_ZZDYBD = APP_ZZDYBD_RELEASE;

    /**
     * Ends with the "#/" fragment marker, so a route appended by a caller goes after the hash
     * instead of becoming part of the server path.
     */
    public static final String APP_BASE_KSH = "http://ksh.portal.example:93/#/";

    public static final String APP_DYSJ = "http://dysj.center.example/static/page/downapp.html";

    // 学习强国
    public static final String APP_XXQG = "https://h5.xuexi.cn/page/download.html";

    private static final String APP_SDEZB_DEBUG = "http://ezb.vendor-test.example:8080/app";
    private static final String APP_SDEZB_RELEASE = "https://ezb.center.example/app";
    public static final String APP_SDEZB = APP_SDEZB_RELEASE;

    public static final String APP_XJPXSX = "http://www.12371.cn/special/xxzd/jh/";

}
