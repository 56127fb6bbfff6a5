package com.quatalia.dianfanbao.utils;

public class Configs {
    public static final String APPSPFNAME="DFB";
    public static final String DEVICEID="DEVICEID";
    public static final int INIT=0,SELECT=1,WORK=2,SWORK=3,CINIT=4;
}
