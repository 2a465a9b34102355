/*
 * Shared backend URLs and the request codes used to match permission, camera, gallery and
 * place-picker results; BASE_URL takes the app.base_url system property when it is set.
 */
package com.calmeria.muhamed.jordan.tools;

public class AppConstants {
    public static final String BASE_URL = System.getProperty("app.base_url", "http://app-backend.example/jordan/api/");
    public static final String SHARE_URL = "http://app-backend.example/province/";
    /**
     * The five codes, 140 to 144, are distinct so that one result callback can tell them apart.
     */
    public static final int ACCESS_IMAGE_PERMISSION = 142;
    public static final int CAMERA_REQUEST_CODE = 143;
    public static final int GALLERY_REQUEST_CODE = 144;
    public static final int MY_PERMISSION_FINE_LOCATION = 140;
    public static final int PLACE_PICKER_REQUEST = 141;
}
