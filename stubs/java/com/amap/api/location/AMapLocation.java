// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocation, which no registry here
// serves. It holds the place names that com.zcolin.libamaplocation.LocationUtil works out from
// Android's location and Geocoder; a name Android does not give is an empty string.
package com.amap.api.location;

public class AMapLocation {

    private final String province;
    private final String city;
    private final String district;

    public AMapLocation(String province, String city, String district) {
        this.province = province == null ? "" : province;
        this.city = city == null ? "" : city;
        this.district = district == null ? "" : district;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
