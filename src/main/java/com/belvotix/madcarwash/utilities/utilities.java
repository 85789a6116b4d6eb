/*
 * Holds shared string constants: a backend base address, relative endpoint names, key names and
 * channel labels. Nothing here builds or sends requests.
 */
package com.belvotix.madcarwash.utilities;

public class utilities {
    /**
     * Ends in a slash, and none of the endpoint names below start with one, so joining this with a
     * name gives exactly one separator.
     */
    public static final String BASE_URL="https://www.service-backend.example/api/";
    public static final String GET_PACKAGES_DETAILS="get_package_details";
    public static final String GET_PACKAGES="get_packages";
    public static final String GET_ORDERS="get_orders";
    public static final String GET_ORDER_BY_ID="get_order_by_id";
    public static final String CANCEL_ORDER="cancel_order";
    public static final String LOGIN_URL="login";
    public static final String ACCESS_TOKEN="accessToken";
    public static final String LOAD_PROMO_BANNER="showPromos";
    public static final String CHECK_PROMO="check_promo";
    /**
     * A second base address, separate from BASE_URL, under a storage path rather than the api
     * path.
     */
    public static final String IMAGE_URL="https://www.service-backend.example/storage/promoImages/";
    public static final String UPDATE_USER="update_user";
    public static final String LOCATIONS="locations";
    public static final String USERID="userId";
    /**
     * Holds the same text as UPDATE_ORDER_ADDRESS, so either name gives one identical endpoint
     * string.
     */
    public static final String CHANGE_ORDER_ADDRESS="update_order_address";
    public static final String UPDATE_ORDER_ADDRESS="update_order_address";
    public static final String REVIEW_ORDER="get_from_server";
    public static final String ADD_ONS="addons";
    public static final String FIRSTRUN="firstrun";
    public static final String CHECK_PENDING_ORDERS="get_pending_order";
    public static final String MOBILE_REGISTER="register";
    public static final String CHECK_PHONE_EXIST="check_mob";
    public static final String PROFILE="profile";
    public static final String SEND_ALL_DATA="send_to_server";
    public static final String CHECK_OUT="checkout";
    /**
     * The only endpoint name that ends in a slash, so anything joined after it becomes a further
     * path segment.
     */
    public static final String TIME_SLOTS="time_slot/";
    public static final String SUBMIT_FEEDBACK="feedback";
    /**
     * The id and the name hold the same value.
     */
    public static final String CHANNEL_ID="MADCARWASH";
    public static final String CHANNEL_NAME="MADCARWASH";
    public static final String CHANNEL_DESCRIPTION="car washing service";
}
