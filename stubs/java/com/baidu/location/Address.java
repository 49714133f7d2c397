// Stand-in for the Baidu location SDK's Address: the address parts of a location fix.
package com.baidu.location;

public final class Address {
    public final String country, countryCode, province, city, cityCode, district, street, address;

    Address(String country, String countryCode, String province, String city, String cityCode,
            String district, String street) {
        this.country = country;
        this.countryCode = countryCode;
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
        this.street = street;
        StringBuilder sb = new StringBuilder();
        for (String s : new String[]{country, province, city, district, street}) {
            if (s != null) sb.append(s);
        }
        this.address = sb.length() == 0 ? null : sb.toString();
    }
}
