/*
 * Constants for the command and status bytes exchanged with the cooker: mode codes with matching
 * display names, and bit masks for request and reply bytes. TengXinSDK puts RSQ_BYTEONE_QUERY in
 * byte 0 when it sends a query without a payload.
 */
package com.quatalia.dianfanbao.utils;

public class Configinfo {
    //BYTE配置信息
    public final static int  UNOPREATION       =   0x00 ;
    public final static int  BYTE_MODE1   	 =   0x01 ;
    public final static int  BYTE_MODE2        =   0x02 ;
    public final static int  BYTE_MODE3        =   0x03 ;
    public final static int  BYTE_MODE4        =   0x04 ;
    public final static int  BYTE_MODE5        =   0x05 ;
    public final static int  BYTE_MODE6        =   0x06 ;
    public final static int  BYTE_MODE7        =   0x07 ;
    public final static int  BYTE_MODE8        =   0x08 ;
    public final static int  BYTE_MODE9        =   0x09 ;
    public final static int  BYTE_MODE10          =   0x0a ;
    public final static int  BYTE_MODE11        =   0x0b ;
    public final static int  BYTE_MODE12        =   0x0c ;
    public final static int  BYTE_MODE13        =   0x0d ;
    public final static int  BYTE_MODE14        =   0x0e ;
    /**
     * MODE and STRMODE are parallel, 14 entries each: index i holds mode code i+1 and its display
     * name, so a new mode must go into both arrays at the same position.
     */
    public static int[] MODE={BYTE_MODE1, BYTE_MODE2, BYTE_MODE3,BYTE_MODE4,BYTE_MODE5,BYTE_MODE6
	    ,BYTE_MODE7,BYTE_MODE8,BYTE_MODE9,BYTE_MODE10,BYTE_MODE11,BYTE_MODE12,BYTE_MODE13,BYTE_MODE14};
    public static String[] STRMODE={"精煮","快煮","热饭","杂粮","锅巴","糯米","蒸煮","煲炖","熬粥","小米粥","八宝粥","婴儿粥","蛋糕","酸奶"};

    /**
     * Each RSQ_BYTEONE value is a single bit, so several can be OR-ed into one request byte and
     * tested with AND.
     */
    public final static int  RSQ_BYTEONE_STAT       	  =   0x01 ;
    public final static int  RSQ_BYTEONE_FUCTION     	  =   0x02 ;
    public final static int  RSQ_BYTEONE_SETTING           =   0x04 ;
    public final static int  RSQ_BYTEONE_DATE        	  =   0x08 ;
    public final static int  RSQ_BYTEONE_CANCAL        	  =   0x10 ;
    public final static int  RSQ_BYTEONE_KEEPTEMP        =   0x20 ;
    public final static int  RSQ_BYTEONE_QUERY    	       =   0x80 ;

    /**
     * These are single-bit masks for reading one reply byte; a flag is set when (byte & mask) !=
     * 0.
     */
    public final static int  RCE_BYTEONE_WAIT   		    =   0x01 ; //待机-0
    public final static int  RCE_BYTEONE_START    		=   0x02 ; //开机-1
    public final static int  RCE_BYTEONE_KEEPTEP   		  =   0x04 ; //保温-1
    public final static int  RCE_BYTEONE_DATE1   		    =   0x08 ; //参数设置-1
    public final static int  RCE_BYTEONE_DATE2   		    =   0x10 ; //是否预约0否，1是
    public final static int  RCE_BYTEONE_WIFITAG  		  =   0x20 ; //WIFI查询状态 1是，0否
    public final static int  RCE_BYTEONE_CYCLE  		    =   0x40 ; //自清洗1否，0是

    //电饭煲设置火力
    public static int  RCE_BYTETHREE_FIRE  		  = 0x13 ;

    //电饭煲WIFI指令
    public static int  RCE_BYTETHTEE_WIFICD  	    = 0x10 ; //询问WIFI状态0否，1是
    public static int  RCE_BYTETHTEE_ECO  		    = 0x20 ; //ECO节能模式1是，0否

    //预约时间
    public static int RCE_BYTEFOUR_HUOR=0x80;
    /**
     * 0x60 covers bits 5 and 6 and overlaps RCE_BYTEFOUR_BRK at bit 5, so a byte with bit 5 set
     * matches both masks.
     */
    public static int RCE_BYTEFOUR_MINT=0x60;

    public static int RCE_BYTEFOUR_BRK=0x20;
    //电饭煲时间
    public static int RCE_BYTEFIVE_SHOW=0x00;

}
