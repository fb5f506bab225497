/*
 * Holds one snapshot of device, location and time attributes and defines SQL strings for a
 * three-column key/type/value table. Values go in only through the nested Builder, whose build()
 * hands itself to the constructor, which copies every field across. Reads go through four
 * accessors, one for each value type, and each picks a field by an enum constant instead of having
 * one getter per field. Gson serializes the fields under the snake_case names in their
 * @SerializedName annotations. The class exposes no setters, so code outside it changes a built
 * object only by building a new one.
 */
package com.brirevo.core.json.entity;

import com.brirevo.core.json.entity.enums.PublicUserInfoFloat;
import com.brirevo.core.json.entity.enums.PublicUserInfoInteger;
import com.brirevo.core.json.entity.enums.PublicUserInfoLong;
import com.brirevo.core.json.entity.enums.PublicUserInfoString;
import com.google.gson.annotations.SerializedName;

public class PublicUserInfo {

    /*
     * Database table
     */
    public static final String TABLE_NAME = "t7";
    /**
     * Column holding the lookup key; CREATE_TABLE makes it the primary key, so the table keeps at
     * most one row per key.
     */
    public static final String COL_INFO_KEY = "t7c1";
    /**
     * Column stored as TEXT next to each key; nothing in this class writes or reads it.
     */
    public static final String COL_INFO_TYPE = "t7c2";
    /**
     * Column for the value itself, declared TEXT like the other two, so any non-text value must be
     * turned into text before it is stored.
     */
    public static final String COL_INFO_VALUE = "t7c3";
    /**
     * Column list in table order (key, type, value), so a cursor built from this projection has
     * the key at index 0, the type at 1 and the value at 2.
     */
    public static final String[] PROJECTION_FULL = {COL_INFO_KEY, COL_INFO_TYPE, COL_INFO_VALUE};
    /**
     * Built from the column constants, so renaming a column constant changes the schema too;
     * inserting a second row with an existing key breaks the primary key constraint.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME +
                    " (" + COL_INFO_KEY       + " TEXT PRIMARY KEY, " +
                           COL_INFO_TYPE      + " TEXT, " +
                           COL_INFO_VALUE     + " TEXT" +
                    ");";
    /**
     * IF EXISTS lets this statement run without error when the table has not been created yet.
     */
    public static final String DROP_TABLE =
            "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * Every field uses a wrapper type rather than a primitive, so a value that was never set stays
     * null instead of becoming 0; Gson's default settings leave null fields out of the JSON it
     * writes.
     */
    @SerializedName("device_dnt")
    private Integer deviceDnt;

    @SerializedName("device_carrier")
    private String deviceCarrier;

    @SerializedName("device_ip")
    private String deviceIp;

    @SerializedName("device_ua")
    private String deviceUA;

    @SerializedName("device_ipv6")
    private String deviceIpv6;

    @SerializedName("device_dpidmd5")
    private String deviceDpidmd5;

    @SerializedName("device_dpidsha1")
    private String deviceDpidsha1;

    @SerializedName("device_macmd5")
    private String deviceMacmd5;

    @SerializedName("device_macsha1")
    private String deviceMacsha1;

    @SerializedName("device_language")
    private String deviceLanguage;

    @SerializedName("device_make")
    private String deviceMake;

    @SerializedName("device_model")
    private String deviceModel;

    @SerializedName("device_os")
    private String deviceOs;

    @SerializedName("device_osv")
    private String deviceOsVersion;

    @SerializedName("device_js")
    private Integer deviceJSSupport;

    @SerializedName("device_connectiontype")
    private Integer deviceConnectionType;

    @SerializedName("device_devicetype")
    private Integer deviceType;

    @SerializedName("device_flashver")
    private String deviceFlashVersion;

    @SerializedName("device_ifa")
    private String deviceIFA;

    @SerializedName("device_capability")
    private String deviceCapability;

    @SerializedName("geo_lat")
    private Float geoLat;

    @SerializedName("geo_lon")
    private Float geoLon;

    @SerializedName("geo_type")
    private Integer geoType;

    @SerializedName("geo_country")
    private String geoCountry;

    @SerializedName("geo_region")
    private String geoRegion;

    @SerializedName("geo_city")
    private String geoCity;

    @SerializedName("geo_metro")
    private String geoMetro;

    @SerializedName("geo_zip")
    private String geoZip;

    @SerializedName("geo_neighbourhood")
    private String geoNeighbourhood;

    @SerializedName("geo_street")
    private String geoStreet;

    @SerializedName("geo_US_state")
    private String geoUsState;

    @SerializedName("geo_country_code")
    private String geoCountryCode;

    @SerializedName("eco_time")
    private Long ecoTime;

    @SerializedName("eco_day")
    private String ecoDay;

    @SerializedName("eco_dayOfWeek")
    private String ecoDayOfWeek;

    /**
     * Copies the builder's package-private fields one by one. Fields the builder never set arrive
     * as null, and a null builder throws NullPointerException on the first read. The instance
     * keeps the same String and wrapper references, which are immutable, so later setter calls on
     * the builder do not change an object that is already built.
     */
    public PublicUserInfo(Builder builder) {
        this.deviceDnt = builder.deviceDnt;
        this.deviceCarrier = builder.deviceCarrier;
        this.deviceIp = builder.deviceIp;
        this.deviceUA = builder.deviceUA;
        this.deviceIpv6 = builder.deviceIpv6;
        this.deviceDpidmd5 = builder.deviceDpidmd5;
        this.deviceDpidsha1 = builder.deviceDpidsha1;
        this.deviceMacmd5 = builder.deviceMacmd5;
        this.deviceMacsha1 = builder.deviceMacsha1;
        this.deviceLanguage = builder.deviceLanguage;
        this.deviceMake = builder.deviceMake;
        this.deviceModel = builder.deviceModel;
        this.deviceOs = builder.deviceOs;
        this.deviceOsVersion = builder.deviceOsVersion;
        this.deviceJSSupport = builder.deviceJSSupport;
        this.deviceConnectionType = builder.deviceConnectionType;
        this.deviceType = builder.deviceType;
        this.deviceFlashVersion = builder.deviceFlashVersion;
        this.deviceIFA = builder.deviceIFA;
        this.deviceCapability = builder.deviceCapability;
        this.geoLat = builder.geoLat;
        this.geoLon = builder.geoLon;
        this.geoType = builder.geoType;
        this.geoCountry = builder.geoCountry;
        this.geoRegion = builder.geoRegion;
        this.geoCity = builder.geoCity;
        this.geoMetro = builder.geoMetro;
        this.geoZip = builder.geoZip;
        this.geoNeighbourhood = builder.geoNeighbourhood;
        this.geoStreet = builder.geoStreet;
        this.geoUsState = builder.geoUsState;
        this.geoCountryCode = builder.geoCountryCode;
        this.ecoTime = builder.ecoTime;
        this.ecoDay = builder.ecoDay;
        this.ecoDayOfWeek = builder.ecoDayOfWeek;
    }

    /*
     * Getter methods for the fields
     */
    public String getStringInfo(PublicUserInfoString info) {
        // Starts as null and stays null when the field for the requested constant was never set,
        // or when a constant has no case below.
        String result = null;
        // Switching on a null enum reference throws NullPointerException, so callers must pass a
        // constant.
        switch (info){
            case DEVICE_CARRIER:
                result = deviceCarrier;
                break;
            case DEVICE_IP:
                result = deviceIp;
                break;
            case DEVICE_UA:
                result = deviceUA;
                break;
            case DEVICE_IPV6:
                result = deviceIpv6;
                break;
            case DEVICE_DPIDMD5:
                result = deviceDpidmd5;
                break;
            case DEVICE_DPIDSHA1:
                result = deviceDpidsha1;
                break;
            case DEVICE_MACMD5:
                result = deviceMacmd5;
                break;
            case DEVICE_MACSHA1:
                result = deviceMacsha1;
                break;
            case DEVICE_LANGUAGE:
                result = deviceLanguage;
                break;
            case DEVICE_MAKE:
                result = deviceMake;
                break;
            case DEVICE_MODEL:
                result = deviceModel;
                break;
            case DEVICE_OS:
                result = deviceOs;
                break;
            case DEVICE_OS_VERSION:
                result = deviceOsVersion;
                break;
            case DEVICE_FLASH_VERSION:
                result = deviceFlashVersion;
                break;
            case DEVICE_IFA:
                result = deviceIFA;
                break;
            case DEVICE_CAPABILITY:
                result = deviceCapability;
                break;
            case GEO_CITY:
                result = geoCity;
                break;
            case GEO_COUNTRY:
                result = geoCountry;
                break;
            case GEO_METRO:
                result = geoMetro;
                break;
            case GEO_NEIGHBOURHOOD:
                result = geoNeighbourhood;
                break;
            case GEO_REGION:
                result = geoRegion;
                break;
            case GEO_STREET:
                result = geoStreet;
                break;
            case GEO_US_STATE:
                result = geoUsState;
                break;
            case GEO_COUNTRY_CODE:
                result = geoCountryCode;
                break;
            case GEO_ZIP:
                result = geoZip;
                break;
            case ECO_DAY:
                result = ecoDay;
                break;
            case ECO_DAY_OF_WEEK:
                result = ecoDayOfWeek;
                break;
        }
        // For example, a builder that only called deviceOs("x") gives "x" for DEVICE_OS and null
        // for DEVICE_MODEL.
        return result;
    }

    /*
     * Getter method for float values
     */
    public Float getFloatInfo(PublicUserInfoFloat info) {
        // Covers only the two coordinate fields; any other constant of this enum falls through the
        // switch and returns null.
        Float result = null;
        switch (info) {
            case GEO_LAT:
                // Worked case: after geoLat(1.5f) and no geoLon call, GEO_LAT returns 1.5 and
                // GEO_LON returns null.
                result = geoLat;
                break;
            case GEO_LON:
                result = geoLon;
                break;
        }
        return result;
    }

    /*
     * Getter method for integer values
     */
    public Integer getIntegerInfo(PublicUserInfoInteger info) {
        // Handles all five integer fields in the same way; a null argument throws in the switch,
        // and an unset field returns null.
        Integer result = null;
        switch (info) {
            // The builder takes an int here, so once deviceDnt has been called this case returns a
            // non-null value, even when that value is 0.
            case DEVICE_DNT:
                result = deviceDnt;
                break;
            case DEVICE_JS_SUPPORT:
                result = deviceJSSupport;
                break;
            case DEVICE_CONNECTION_TYPE:
                result = deviceConnectionType;
                break;
            case DEVICE_TYPE:
                result = deviceType;
                break;
            case GEO_TYPE:
                result = geoType;
                break;
        }
        return result;
    }

    /*
     * Getter method for long values
     */
    public Long getLongInfo(PublicUserInfoLong info) {
        // The switch has a single case; any other constant of PublicUserInfoLong returns null.
        Long result = null;
        switch (info) {
            case ECO_TIME:
                result = ecoTime;
                break;
        }
        return result;
    }

    /**
     * Mutable staging object: each setter overwrites its field and returns this, so calls chain,
     * and a repeated call keeps only the last value. The fields are package-private so that the
     * outer constructor can read them directly. One builder can produce several objects, each one
     * taking a copy of the values current at its build() call.
     */
    public static class Builder {

        /**
         * Field order here matches the outer class; when adding a field, it must be declared here
         * and in the outer class, and the constructor must copy it.
         */
        Integer deviceDnt;
        String deviceCarrier;
        String deviceIp;
        String deviceUA;
        String deviceIpv6;
        String deviceDpidmd5;
        String deviceDpidsha1;
        String deviceMacmd5;
        String deviceMacsha1;
        String deviceLanguage;
        String deviceMake;
        String deviceModel;

        String deviceOs;
        String deviceOsVersion;
        Integer deviceJSSupport;
        Integer deviceConnectionType;
        Integer deviceType;
        String deviceFlashVersion;
        String deviceIFA;
        String deviceCapability;
        Float geoLat;
        Float geoLon;
        Integer geoType;
        String geoCountry;
        String geoRegion;
        String geoCity;
        String geoMetro;
        String geoZip;
        String geoNeighbourhood;
        String geoStreet;
        String geoUsState;
        String geoCountryCode;
        Long ecoTime;
        String ecoDay;
        String ecoDayOfWeek;

        /**
         * The int argument is autoboxed into the Integer field, so this setter cannot store null;
         * to leave the value null, skip the call.
         */
        public Builder deviceDnt(int deviceDnt) {
            this.deviceDnt = deviceDnt;
            return this;
        }

        /**
         * String setters accept null, which has the same effect as never calling them.
         */
        public Builder deviceCarrier(String deviceCarrier) {
            this.deviceCarrier = deviceCarrier;
            return this;
        }

        public Builder deviceIp(String deviceIp) {
            this.deviceIp = deviceIp;
            return this;
        }

        public Builder deviceUA(String deviceUA) {
            this.deviceUA = deviceUA;
            return this;
        }

        public Builder deviceIpv6(String deviceIpv6) {
            this.deviceIpv6 = deviceIpv6;
            return this;
        }

        /**
         * The value is stored exactly as given; this builder does no hashing or format check.
         */
        public Builder deviceDpidmd5(String deviceDpidmd5) {
            this.deviceDpidmd5 = deviceDpidmd5;
            return this;
        }

        public Builder deviceDpidsha1(String deviceDpidsha1) {
            this.deviceDpidsha1 = deviceDpidsha1;
            return this;
        }

        public Builder deviceMacmd5(String deviceMacmd5) {
            this.deviceMacmd5 = deviceMacmd5;
            return this;
        }

        public Builder deviceMacsha1(String deviceMacsha1) {
            this.deviceMacsha1 = deviceMacsha1;
            return this;
        }

        public Builder deviceLanguage(String deviceLanguage) {
            this.deviceLanguage = deviceLanguage;
            return this;
        }

        public Builder deviceMake(String deviceMake) {
            this.deviceMake = deviceMake;
            return this;
        }

        public Builder deviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public Builder deviceOs(String deviceOs) {
            this.deviceOs = deviceOs;
            return this;
        }

        public Builder deviceOsVersion(String deviceOsVersion) {
            this.deviceOsVersion = deviceOsVersion;
            return this;
        }

        /**
         * Like the other int setters, this stores any int without a range check.
         */
        public Builder deviceJSSupport(int deviceJSSupport) {
            this.deviceJSSupport = deviceJSSupport;
            return this;
        }

        public Builder deviceConnectionType(int deviceConnectionType) {
            this.deviceConnectionType = deviceConnectionType;
            return this;
        }

        public Builder deviceType(int deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder deviceFlashVersion(String deviceFlashVersion) {
            this.deviceFlashVersion = deviceFlashVersion;
            return this;
        }

        public Builder deviceIFA(String deviceIFA) {
            this.deviceIFA = deviceIFA;
            return this;
        }

        public Builder deviceCapability(String deviceCapability) {
            this.deviceCapability = deviceCapability;
            return this;
        }

        /**
         * The float is boxed into a Float; no range check keeps it within valid latitude values.
         */
        public Builder geoLat(float geoLat) {
            this.geoLat = geoLat;
            return this;
        }

        /**
         * Takes a float, so a coordinate passed as a double needs an explicit cast, which may lose
         * precision.
         */
        public Builder geoLon(float geoLon) {
            this.geoLon = geoLon;
            return this;
        }

        /**
         * Boxed into an Integer and read back through getIntegerInfo(GEO_TYPE).
         */
        public Builder geoType(int geoType) {
            this.geoType = geoType;
            return this;
        }

        public Builder geoCountry(String geoCountry) {
            this.geoCountry = geoCountry;
            return this;
        }

        public Builder geoRegion(String geoRegion) {
            this.geoRegion = geoRegion;
            return this;
        }

        public Builder geoCity(String geoCity) {
            this.geoCity = geoCity;
            return this;
        }

        public Builder geoMetro(String geoMetro) {
            this.geoMetro = geoMetro;
            return this;
        }

        public Builder geoZip(String geoZip) {
            this.geoZip = geoZip;
            return this;
        }

        public Builder geoNeighbourhood(String geoNeighbourhood) {
            this.geoNeighbourhood = geoNeighbourhood;
            return this;
        }

        public Builder geoStreet(String geoStreet) {
            this.geoStreet = geoStreet;
            return this;
        }

        public Builder geoUsState(String geoUsState) {
            this.geoUsState = geoUsState;
            return this;
        }

        /**
         * Stored as a separate string from geoCountry; the builder does not check whether the two
         * agree.
         */
        public Builder geoCountryCode(String geoCountryCode) {
            this.geoCountryCode = geoCountryCode;
            return this;
        }

        /**
         * Takes a primitive long, so once set ecoTime is never null, and getLongInfo(ECO_TIME)
         * returns it unchanged.
         */
        public Builder ecoTime(long ecoTime) {
            this.ecoTime = ecoTime;
            return this;
        }

        /**
         * Stored as free text; the builder does not tie it to ecoTime.
         */
        public Builder ecoDay(String ecoDay) {
            this.ecoDay = ecoDay;
            return this;
        }

        /**
         * Also free text, kept apart from ecoDay and ecoTime with no check that they match.
         */
        public Builder ecoDayOfWeek(String ecoDayOfWeek) {
            this.ecoDayOfWeek = ecoDayOfWeek;
            return this;
        }

        /**
         * The annotation only silences an IDE warning about unused code; it has no effect at run
         * time.
         */
        @SuppressWarnings("UnusedDeclaration")
        public PublicUserInfo build() {
            // Every call returns a new instance built from the builder's current values; calling
            // build() on a builder with no setters called gives an object whose accessors all
            // return null.
            return new PublicUserInfo(this);
        }

    }

}
