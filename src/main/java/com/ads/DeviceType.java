/*
 * Integer codes for device kinds; AdManger uses PHONE.
 */
package com.ads;

public interface DeviceType {
    int PHONE = 4;
    int TABLET = 5;
    int BOX = 7;
}
