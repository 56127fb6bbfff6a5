/*
 * Message what codes use these ordinals, so reordering changes them.
 */
package com.quatalia.dianfanbao.utils;

public enum HandlerKey {
    WIFISETYES,WIFISETNO,DATABACK,QUERY,NODATA
}
