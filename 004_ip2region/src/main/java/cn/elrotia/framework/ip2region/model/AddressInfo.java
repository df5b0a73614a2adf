/*
 * Holds the country, province and city found for an IP. Lombok generates the accessors, equals, a
 * builder and both constructors, which lets tests compare instances by value.
 */
package cn.elrotia.framework.ip2region.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * ip 所在地址
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AddressInfo {

    private String country;

    private String province;

    private String city;
}
