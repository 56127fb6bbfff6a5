package com.quatalia.dianfanbao.utils;

public class Configs {
    public static final String APPSPFNAME="DFB";
    public static final String DEVICEID="DEVICEID";
    // The cooker address; -Dcooker.host points the status query and Wi-Fi setup elsewhere.
    public static final String COOKERHOST=System.getProperty("cooker.host","255.255.255.255");
    public static final int INIT=0,SELECT=1,WORK=2,SWORK=3,CINIT=4;
}
