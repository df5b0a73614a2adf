/*
 * Lookup contract for one IP bound at construction. Country, province, city and a combined
 * AddressInfo are required, while the coordinate methods throw unless an implementation overrides
 * them.
 */
package cn.elrotia.framework.ip2region.handler;

import cn.elrotia.framework.ip2region.model.AddressInfo;

public interface Ip2RegionOfflineHandler {

    String getCountry() throws Exception;

    String getProvince() throws Exception;

    String getCity() throws Exception;

    default Double getLongitude() throws Exception {
        throw new UnsupportedOperationException();
    }

    default Double getLatitude() throws Exception {
        throw new UnsupportedOperationException();
    }

    AddressInfo getAddress() throws Exception;
}
